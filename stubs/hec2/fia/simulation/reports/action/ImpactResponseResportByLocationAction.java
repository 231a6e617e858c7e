// Stand-in for HEC-FIA's Impact Response Report by Location (hec2.fia.simulation.reports.action.ImpactResponseResportByLocationAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import com.rma.io.RmaFile;

import hec2.fia.impactresponse.model.FlowStageImpacts;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;

import java.util.List;

public class ImpactResponseResportByLocationAction extends ImpactResponseReportAction
{
  public ImpactResponseResportByLocationAction(RmaFile dssFile, String impactResponseName, DssInundationConfiguration configuration,
    List<FlowStageImpacts> flowStageImpacts, String inputFPart)
  {
    super("Impact Response Report by Location", dssFile, impactResponseName, configuration, flowStageImpacts, inputFPart);
  }
}
