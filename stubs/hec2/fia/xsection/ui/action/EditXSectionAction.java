// Stand-in for HEC-FIA's Cross Section Editor (hec2.fia.xsection.ui.action.EditXSectionAction), written from the plug-in's calls.
package hec2.fia.xsection.ui.action;

import hec2.fia.xsection.model.XSectionManager;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditXSectionAction extends AbstractAction
{
  private final XSectionManager mManager;

  public EditXSectionAction(XSectionManager manager)
  {
    super("Cross Section Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub opens no editor; it only lists its argument.
    StandInWindow.open(getClass(), "Cross Section Editor", "cross sections: " + StandInWindow.describe(mManager));
  }
}
