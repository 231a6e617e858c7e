// Stand-in for HEC-FIA's Critical Infrastructure Editor (hec2.fia.criticalinfrastructure.nf.ui.EditCriticalInfrastructureManager), written from the plug-in's calls.
package hec2.fia.criticalinfrastructure.nf.ui;

import hec2.fia.criticalinfrastructure.model.CriticalInfrastructureManager;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditCriticalInfrastructureManager extends AbstractAction
{
  private final CriticalInfrastructureManager mManager;

  public EditCriticalInfrastructureManager(CriticalInfrastructureManager manager)
  {
    super("Critical Infrastructure Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    StandInWindow.open(getClass(), "Critical Infrastructure Editor", "critical infrastructure: " + StandInWindow.describe(mManager));
  }
}
