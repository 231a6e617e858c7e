// Stand-in for HEC-FIA's warning issuance scenarios (hec2.fia.warningissuance.model.WarningIssuanceManager), written from the plug-in's calls.
package hec2.fia.warningissuance.model;

import com.rma.model.Manager;

public class WarningIssuanceManager extends Manager {
}
