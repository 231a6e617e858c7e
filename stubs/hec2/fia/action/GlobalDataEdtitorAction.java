// Stand-in for HEC-FIA's Global Data Editor (hec2.fia.action.GlobalDataEdtitorAction), written from the plug-in's calls.
package hec2.fia.action;

import com.rma.model.Project;

import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class GlobalDataEdtitorAction extends AbstractAction
{
  public GlobalDataEdtitorAction()
  {
    super("Global Data Editor");
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    Project p = Project.getCurrentProject();
    StandInWindow.open(getClass(), "Global Data Editor",
      "project: " + (p == null ? "(none)" : p.getName() + " (" + StandInWindow.describe(p.getProjectFile()) + ")"));
  }
}
