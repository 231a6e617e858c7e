/*
 * Opens the critical infrastructure editor for an alternative. If the alternative names a critical
 * infrastructure file, that file is read into a new CriticalInfrastructureManager, which is handed
 * to the editing action. Otherwise a warning naming the alternative is posted and nothing opens.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.criticalinfrastructure.model.CriticalInfrastructureManager;
import hec2.fia.criticalinfrastructure.nf.ui.EditCriticalInfrastructureManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

public class EditCriticalInfrastructureAction extends AbstractAction
{
  Alternative mAlternative;

  public EditCriticalInfrastructureAction(ModelAlternative modelAlt)
  {
    super();

    mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
  }

  public void actionPerformed(ActionEvent e)
  {
    RmaFile criticalInfrastructurePath = mAlternative.getCriticalInfrastructurePath();

    if (criticalInfrastructurePath == null)
    {
      RMAIO.postWarning(null,
        "Unable to edit the Critical Infrastructure because there is no\n" +
        "Critical Infrastructure defined for alternative: " + mAlternative.getName());

      return;
    }

    // A new manager is built and read from the file on each invocation of this action.
    CriticalInfrastructureManager ci = new CriticalInfrastructureManager();

    ci.setFile(criticalInfrastructurePath);
    ci.readData();

    EditCriticalInfrastructureManager action =
      new EditCriticalInfrastructureManager(ci);

    action.actionPerformed(e);
  }
}
