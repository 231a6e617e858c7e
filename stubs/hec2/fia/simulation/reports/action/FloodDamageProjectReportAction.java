// Stand-in for HEC-FIA's Flood Damage Reduction Project Report (hec2.fia.simulation.reports.action.FloodDamageProjectReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FloodDamageProjectReportAction extends AbstractAction
{
  private final String mOutputDirectory;
  private final Alternative mAlternative;
  private final String mFPart;

  public FloodDamageProjectReportAction(String outputDirectory, Alternative alternative, String fPart)
  {
    super("Flood Damage Reduction Project Report");
    mOutputDirectory = outputDirectory;
    mAlternative = alternative;
    mFPart = fPart;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no outputs; it only lists its
    // arguments.
    StandInWindow.open(getClass(), "Flood Damage Reduction Project Report",
      "alternative: " + StandInWindow.describe(mAlternative),
      "output directory: " + StandInWindow.describe(mOutputDirectory),
      "F part: " + StandInWindow.describe(mFPart));
  }
}
