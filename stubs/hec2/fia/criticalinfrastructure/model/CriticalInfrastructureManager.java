// Stand-in for HEC-FIA's critical infrastructure (hec2.fia.criticalinfrastructure.model.CriticalInfrastructureManager), written from the plug-in's calls.
package hec2.fia.criticalinfrastructure.model;

import com.rma.model.Manager;

public class CriticalInfrastructureManager extends Manager {
}
