// Stand-in for HEC-FIA's Impact Response Summary Report (hec2.fia.simulation.reports.action.ImpactResponseSummaryReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import com.rma.io.RmaFile;

import hec2.fia.impactresponse.model.FlowStageImpacts;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;

import java.util.List;

public class ImpactResponseSummaryReportAction extends ImpactResponseReportAction
{
  public ImpactResponseSummaryReportAction(RmaFile dssFile, String impactResponseName, DssInundationConfiguration configuration,
    List<FlowStageImpacts> flowStageImpacts, String inputFPart)
  {
    super("Impact Response Summary Report", dssFile, impactResponseName, configuration, flowStageImpacts, inputFPart);
  }
}
