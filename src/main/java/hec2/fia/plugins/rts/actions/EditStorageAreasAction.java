/*
 * Walks from an alternative's inundation configuration through its watershed configuration and
 * cross sections to the storage area file, then opens the storage area editor. At each step a
 * missing value gives the user a warning and stops the action.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.xsection.model.XSectionManager;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.openide.util.Exceptions;

import rma.util.RMAIO;

public class EditStorageAreasAction extends AbstractAction
{
    /**
     * Set once from the model alternative; the configuration paths are read from it on each run.
     */
    Alternative mAlternative;
    
    public EditStorageAreasAction(ModelAlternative modelAlt)
    {
        mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Get the inundation configuration
        RmaFile inundationConfigurationPath = mAlternative.getInundationConfigurationPath();
        if (inundationConfigurationPath == null)
        {
            RMAIO.postWarning(null, "Unable to edit the storage areas because there is no\n"
                + "Inundation Configuration defined for alternative: " + mAlternative.getName());
            return;
        }
        
        // Get the watershed configuration
        RmaFile watershedConfigurationPath = null;
        try
        {
            // The loader reads the configuration file. If it fails, the error is logged and shown,
            // and the watershed path stays null.
            InundationConfiguration inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(
                inundationConfigurationPath);
            watershedConfigurationPath = inundationConfiguration.getWatershedConfigurationPath();
        }
        catch (IOException ex)
        {
            Exceptions.printStackTrace(ex);
            RMAIO.postWarning(null, ex.getMessage());
        }
        
        // Also reached after a load failure, so the user may see the load error and then this
        // warning.
        if (watershedConfigurationPath == null)
        {
            RMAIO.postWarning(null, "There is no Watershed Configuration defined for alternative: "
                + mAlternative.getName());
            return;
        }

        // Get the cross-sections
        WatershedConfiguration mgr = new WatershedConfiguration();
        // readData needs the file set first; only then does getCrossSectionsFile reflect the
        // stored configuration.
        mgr.setFile(watershedConfigurationPath);
        mgr.readData();
        RmaFile crossSectionsFile = mgr.getCrossSectionsFile();
        if (crossSectionsFile == null)
        {
            RMAIO.postWarning(null, "There are no Cross Sections defined for alternative: "
                + mAlternative.getName());
            return;
        }
        
        // Get the storage areas
        XSectionManager xsecMgr = new XSectionManager();
        xsecMgr.setFile(crossSectionsFile);
        xsecMgr.readData();
        String storageAreaFile = xsecMgr.getStorageAreaFile();
        // An empty file name counts the same as none.
        if (storageAreaFile == null || storageAreaFile.isEmpty())
        {
            RMAIO.postWarning(null, "There are no Storage Areas defined for alternative: "
                + mAlternative.getName());
            return;
        }
        
        // Edit the storage areas
        hec2.fia.xsection.ui.action.EditStorageAreasAction action = new hec2.fia.xsection.ui.action.EditStorageAreasAction(xsecMgr);
        action.actionPerformed(e);
    }
}
