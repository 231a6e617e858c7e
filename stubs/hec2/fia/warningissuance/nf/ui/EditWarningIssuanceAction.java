// Stand-in for HEC-FIA's Warning Issuance Editor (hec2.fia.warningissuance.nf.ui.EditWarningIssuanceAction), written from the plug-in's calls.
package hec2.fia.warningissuance.nf.ui;

import hec2.fia.warningissuance.model.WarningIssuanceManager;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditWarningIssuanceAction extends AbstractAction
{
  private final WarningIssuanceManager mManager;

  public EditWarningIssuanceAction(WarningIssuanceManager manager)
  {
    super("Warning Issuance Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub opens no editor; it only lists its argument.
    StandInWindow.open(getClass(), "Warning Issuance Editor", "warning issuance: " + StandInWindow.describe(mManager));
  }
}
