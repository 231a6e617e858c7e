// Stand-in for HEC-FIA's Structure Editor (hec2.fia.client.action.EditStructureFormAction), written from the plug-in's calls.
package hec2.fia.client.action;

import hec2.fia.model.StructureManager;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditStructureFormAction extends AbstractAction
{
  private final StructureManager mManager;
  private final String mSelectedName;

  public EditStructureFormAction(StructureManager manager)
  {
    this(manager, null);
  }

  public EditStructureFormAction(StructureManager manager, String selectedName)
  {
    super("Structure Editor");
    mManager = manager;
    mSelectedName = selectedName;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    StandInWindow.open(getClass(), "Structure Editor",
      "structure inventory: " + StandInWindow.describe(mManager),
      "selected structure: " + StandInWindow.describe(mSelectedName));
  }
}
