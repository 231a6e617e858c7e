// Stand-in for HEC-FIA's Impact Response Report by Rule (hec2.fia.simulation.reports.action.ImpactResponseReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import com.rma.io.RmaFile;

import hec2.fia.impactresponse.model.FlowStageImpacts;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

public class ImpactResponseReportAction extends AbstractAction
{
  private final RmaFile mDssFile;
  private final String mImpactResponseName;
  private final DssInundationConfiguration mConfiguration;
  private final List<FlowStageImpacts> mFlowStageImpacts;
  private final String mInputFPart;

  public ImpactResponseReportAction(RmaFile dssFile, String impactResponseName, DssInundationConfiguration configuration,
    List<FlowStageImpacts> flowStageImpacts, String inputFPart)
  {
    this("Impact Response Report by Rule", dssFile, impactResponseName, configuration, flowStageImpacts, inputFPart);
  }

  protected ImpactResponseReportAction(String title, RmaFile dssFile, String impactResponseName,
    DssInundationConfiguration configuration, List<FlowStageImpacts> flowStageImpacts, String inputFPart)
  {
    super(title);
    mDssFile = dssFile;
    mImpactResponseName = impactResponseName;
    mConfiguration = configuration;
    mFlowStageImpacts = flowStageImpacts;
    mInputFPart = inputFPart;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no DSS data; it only lists its
    // arguments, with the impacts as a count.
    StandInWindow.open(getClass(), (String) getValue(NAME),
      "DSS file: " + StandInWindow.describe(mDssFile),
      "impact response: " + StandInWindow.describe(mImpactResponseName),
      "inundation configuration: " + StandInWindow.describe(mConfiguration),
      "flow-stage impacts: " + (mFlowStageImpacts == null ? 0 : mFlowStageImpacts.size()),
      "input F part: " + StandInWindow.describe(mInputFPart));
  }
}
