// Stand-in for HEC-FIA's Structure Damage Report (hec2.fia.simulation.reports.action.StructureDamageReportAction), written from the plug-in's calls.
package hec2.fia.simulation.reports.action;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class StructureDamageReportAction extends AbstractAction
{
  private final String[] mOutputDirectories;
  private final Alternative[] mAlternatives;

  public StructureDamageReportAction(String[] outputDirectories, Alternative[] alternatives)
  {
    super("Structure Damage Report");
    mOutputDirectories = outputDirectories;
    mAlternatives = alternatives;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub builds no report and reads no outputs; it only lists its
    // arguments.
    StandInWindow.open(getClass(), "Structure Damage Report",
      "alternatives: " + StandInWindow.describeAll(mAlternatives),
      "output directories: " + StandInWindow.describeAll(mOutputDirectories));
  }
}
