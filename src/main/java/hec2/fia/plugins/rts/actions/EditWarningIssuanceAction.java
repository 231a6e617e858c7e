/*
 * Loads the warning issuance file of the alternative tied to a model alternative into a
 * WarningIssuanceManager and opens the warning issuance editor on it. It warns the user and stops
 * instead when no path is set.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.warningissuance.model.WarningIssuanceManager;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.util.RMAIO;

public class EditWarningIssuanceAction extends AbstractAction
{
    Alternative mAlternative;
    
    public EditWarningIssuanceAction(ModelAlternative modelAlt)
    {
        mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The path is read on every run. A null path produces a warning and nothing is loaded.
        RmaFile warningIssuancePath = mAlternative.getWarningIssuancePath();
        if (warningIssuancePath == null)
        {
            RMAIO.postWarning(null, "There is no warning issuance defined for alternative: "
                + mAlternative.getName());
            return;
        }

        // setFile must come before readData so the editor receives a manager already loaded from
        // this file.
        WarningIssuanceManager mgr = new WarningIssuanceManager();
        mgr.setFile(warningIssuancePath);
        mgr.readData();
        
        Action action = new hec2.fia.warningissuance.nf.ui.EditWarningIssuanceAction(mgr);
        action.actionPerformed(e);
    }
}
