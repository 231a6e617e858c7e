// Stand-in for HEC-FIA's Computation Points Editor (hec2.fia.computationpoints.ui.action.EditComputationPointsAction), written from the plug-in's calls.
package hec2.fia.computationpoints.ui.action;

import hec2.fia.computationpoints.model.ComputationPointManager;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditComputationPointsAction extends AbstractAction
{
  private final ComputationPointManager mManager;

  public EditComputationPointsAction(ComputationPointManager manager)
  {
    super("Computation Points Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    StandInWindow.open(getClass(), "Computation Points Editor", "computation points: " + StandInWindow.describe(mManager));
  }
}
