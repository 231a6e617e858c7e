// Stand-in for HEC-FIA's Watershed Configuration Editor (hec2.fia.watershedconfiguration.ui.action.EditWatershedConfigurationAction), written from the plug-in's calls.
package hec2.fia.watershedconfiguration.ui.action;

import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditWatershedConfigurationAction extends AbstractAction
{
  private final WatershedConfiguration mManager;

  public EditWatershedConfigurationAction(WatershedConfiguration manager)
  {
    super("Watershed Configuration Editor");
    mManager = manager;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Unlike HEC-FIA, this stub opens no editor; it only lists its argument.
    StandInWindow.open(getClass(), "Watershed Configuration Editor", "watershed configuration: " + StandInWindow.describe(mManager));
  }
}
