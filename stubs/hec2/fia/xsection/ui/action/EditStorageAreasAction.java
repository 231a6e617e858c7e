// Stand-in for HEC-FIA's Storage Area Editor (hec2.fia.xsection.ui.action.EditStorageAreasAction), written from the plug-in's calls.
package hec2.fia.xsection.ui.action;

import hec2.fia.ui.action.StandInWindow;
import hec2.fia.xsection.model.XSectionManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditStorageAreasAction extends AbstractAction
{
  private final XSectionManager mManager;

  public EditStorageAreasAction(XSectionManager manager)
  {
    super("Storage Area Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub opens no editor; it only lists its arguments.
    StandInWindow.open(getClass(), "Storage Area Editor",
      "cross sections: " + StandInWindow.describe(mManager),
      "storage areas: " + StandInWindow.describe(mManager == null ? null : mManager.getStorageAreaFile()));
  }
}
