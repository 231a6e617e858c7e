/*
 * Loads the structure inventory file of the alternative tied to a model alternative into a
 * StructureManager and opens the structure form editor on it. It warns the user and stops instead
 * when no inventory path is set.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.client.action.EditStructureFormAction;
import hec2.fia.model.StructureManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import rma.util.RMAIO;

public class EditStructureInventoryAction extends AbstractAction
{
    Alternative mAlternative;
    
    public EditStructureInventoryAction(ModelAlternative modelAlt)
    {
        mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }

    public void actionPerformed(ActionEvent e)
    {
        // The path is read on every run, so the current setting is used. A null path produces a
        // warning and nothing is loaded.
        RmaFile structureInventoryPath = mAlternative.getStructureInventoryPath();
        if (structureInventoryPath == null)
        {
            RMAIO.postWarning(null, "There is no structure inventory defined for alternative: "
                + mAlternative.getName());
            return;
        }

        // setFile must come before readData so the manager loads this file before the editor
        // receives it.
        StructureManager sm = new StructureManager();
        sm.setFile(structureInventoryPath);
        sm.readData();
        
        Action action = new EditStructureFormAction(sm);
        action.actionPerformed(e);
    }
}
