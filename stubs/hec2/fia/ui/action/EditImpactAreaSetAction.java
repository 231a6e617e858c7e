// Stand-in for HEC-FIA's Impact Area Editor (hec2.fia.ui.action.EditImpactAreaSetAction), written from the plug-in's calls.
package hec2.fia.ui.action;

import hec2.fia.model.ImpactAreaSetManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditImpactAreaSetAction extends AbstractAction
{
  private final ImpactAreaSetManager mManager;
  private String mSelectedImpactAreaName;

  public EditImpactAreaSetAction(ImpactAreaSetManager manager)
  {
    super("Impact Area Editor");
    mManager = manager;
  }

  public void setSelectedImpactAreaName(String name)
  {
    mSelectedImpactAreaName = name;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub opens no editor; it only lists its arguments.
    StandInWindow.open(getClass(), "Impact Area Editor",
      "impact area set: " + StandInWindow.describe(mManager),
      "selected impact area: " + StandInWindow.describe(mSelectedImpactAreaName));
  }
}
