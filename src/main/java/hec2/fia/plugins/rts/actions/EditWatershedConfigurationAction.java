/*
 * Opens the watershed configuration editor for a model alternative. It loads the alternative's
 * inundation configuration file to find its watershed configuration file, reads that file into a
 * WatershedConfiguration, and hands it to the watershed configuration UI's own edit action.
 * Whenever a link in that chain is missing, it posts a warning and stops.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.openide.util.Exceptions;

import rma.util.RMAIO;

public class EditWatershedConfigurationAction extends AbstractAction
{
  Alternative mAlternative;

  public EditWatershedConfigurationAction(ModelAlternative modelAlt)
  {
    super();

    // The alternative is looked up once, here, and every later actionPerformed call uses that same
    // object.
    mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
  }

  public void actionPerformed(ActionEvent e)
  {
    RmaFile inundationConfigurationPath = mAlternative.getInundationConfigurationPath();

    if (inundationConfigurationPath == null)
    {
      RMAIO.postWarning(null,
        "Unable to edit the Watershed Configuration because there is no\n" +
        "Inundation Configuration defined for alternative: " + mAlternative.getName());

      return;
    }

    RmaFile watershedConfigurationPath = null;

    try
    {
      InundationConfiguration loadInundationConfiguration =
        InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);

      watershedConfigurationPath = loadInundationConfiguration.getWatershedConfigurationPath();
    }
    catch (IOException ex)
    {
      Exceptions.printStackTrace(ex);

      RMAIO.postWarning(null, ex.getMessage());
    }

    // This is also reached when loading failed, because the path is still null, so the user sees
    // the load error and then this warning.
    if (watershedConfigurationPath == null)
    {
      RMAIO.postWarning(null, "There is no Watershed Configuration defined for alternative: " + mAlternative.getName());

      return;
    }

    WatershedConfiguration mgr = new WatershedConfiguration();

    mgr.setFile(watershedConfigurationPath);

    // readData reads from the file given just above, so setFile must come before it.
    mgr.readData();

    hec2.fia.watershedconfiguration.ui.action.EditWatershedConfigurationAction action =
      new hec2.fia.watershedconfiguration.ui.action.EditWatershedConfigurationAction(mgr);

    // The original event is passed on, so the inner action sees the same source and command.
    action.actionPerformed(e);
  }
}
