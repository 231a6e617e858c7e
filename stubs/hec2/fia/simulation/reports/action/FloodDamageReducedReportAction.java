// Stand-in for HEC-FIA's Flood Damage Reduction Aggregated Report (hec2.fia.simulation.reports.action.FloodDamageReducedReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FloodDamageReducedReportAction extends AbstractAction
{
  private final String mOutputDirectory;
  private final Alternative mAlternative;

  public FloodDamageReducedReportAction(String outputDirectory, Alternative alternative)
  {
    super("Flood Damage Reduction Aggregated Report");
    mOutputDirectory = outputDirectory;
    mAlternative = alternative;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no outputs; it only lists its
    // arguments.
    StandInWindow.open(getClass(), "Flood Damage Reduction Aggregated Report",
      "alternative: " + StandInWindow.describe(mAlternative),
      "output directory: " + StandInWindow.describe(mOutputDirectory));
  }
}
