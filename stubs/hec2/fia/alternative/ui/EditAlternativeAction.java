// Stand-in for HEC-FIA's Alternative Editor (hec2.fia.alternative.ui.EditAlternativeAction), written from the plug-in's calls.
package hec2.fia.alternative.ui;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditAlternativeAction extends AbstractAction
{
  private final Alternative mManager;

  public EditAlternativeAction(Alternative manager)
  {
    super("Alternative Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    StandInWindow.open(getClass(), "Alternative Editor", "alternative: " + StandInWindow.describe(mManager));
  }
}
