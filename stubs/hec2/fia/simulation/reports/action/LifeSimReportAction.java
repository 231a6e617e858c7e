// Stand-in for HEC-FIA's Life Loss Report (hec2.fia.simulation.reports.action.LifeSimReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class LifeSimReportAction extends AbstractAction
{
  private final String[] mOutputDirectories;
  private final Alternative[] mAlternatives;

  public LifeSimReportAction(String[] outputDirectories, Alternative[] alternatives)
  {
    super("Life Loss Report");
    mOutputDirectories = outputDirectories;
    mAlternatives = alternatives;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no outputs; it only lists its
    // arguments.
    StandInWindow.open(getClass(), "Life Loss Report",
      "alternatives: " + StandInWindow.describeAll(mAlternatives),
      "output directories: " + StandInWindow.describeAll(mOutputDirectories));
  }
}
