// Stand-in for HEC-FIA's Individual Structure Damage Report (hec2.fia.simulation.reports.action.IndividualStructureReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class IndividualStructureReportAction extends AbstractAction
{
  private final String[] mOutputDirectories;
  private final Alternative[] mAlternatives;

  public IndividualStructureReportAction(String[] outputDirectories, Alternative[] alternatives)
  {
    super("Individual Structure Damage Report");
    mOutputDirectories = outputDirectories;
    mAlternatives = alternatives;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no outputs; it only lists its
    // arguments.
    StandInWindow.open(getClass(), "Individual Structure Damage Report",
      "alternatives: " + StandInWindow.describeAll(mAlternatives),
      "output directories: " + StandInWindow.describeAll(mOutputDirectories));
  }
}
