// Stand-in for HEC-FIA's Critical Infrastructure Report (hec2.fia.simulation.reports.action.CriticalInfrastructureReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import com.rma.io.RmaFile;

import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CriticalInfrastructureReportAction extends AbstractAction
{
  private final String mAlternativeName;
  private final RmaFile mOutputDirectory;

  public CriticalInfrastructureReportAction(String alternativeName, RmaFile outputDirectory)
  {
    super("Critical Infrastructure Report");
    mAlternativeName = alternativeName;
    mOutputDirectory = outputDirectory;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no outputs; it only lists its
    // arguments.
    StandInWindow.open(getClass(), "Critical Infrastructure Report",
      "alternative: " + StandInWindow.describe(mAlternativeName),
      "output directory: " + StandInWindow.describe(mOutputDirectory));
  }
}
