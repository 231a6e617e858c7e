// Stand-in for HEC-FIA's Impact Response Editor (hec2.fia.impactresponse.ui.action.EditImpactResponseAction), written from the plug-in's calls.
package hec2.fia.impactresponse.ui.action;

import hec2.fia.impactresponse.model.ImpactResponseManager;
import hec2.fia.impactresponse.ui.InundationConfigurationProvider;
import hec2.fia.impactresponse.ui.InundationConfigurationProvider.InundationConfiguration;
import hec2.fia.ui.action.StandInWindow;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

public class EditImpactResponseAction extends AbstractAction
{
  private final ImpactResponseManager mManager;
  private final InundationConfigurationProvider mProvider;

  public EditImpactResponseAction(ImpactResponseManager manager, InundationConfigurationProvider provider)
  {
    super("Impact Response Editor");
    mManager = manager;
    mProvider = provider;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    List<String> lines = new ArrayList<>();
    lines.add("impact response: " + StandInWindow.describe(mManager));
    if (mProvider != null)
    {
      InundationConfiguration def = mProvider.getDefaultInundationConfiguration();
      lines.add("default inundation configuration: " + (def == null ? "(none)" : def.getName()));
      List<InundationConfiguration> configs = mProvider.getInundationConfigurations();
      for (InundationConfiguration c : configs == null ? List.<InundationConfiguration>of() : configs)
      {
        lines.add(describe(c));
      }
    }
    StandInWindow.open(getClass(), "Impact Response Editor", lines.toArray(new String[0]));
  }

  private static String describe(InundationConfiguration c)
  {
    try
    {
      return "inundation configuration: " + c.getName() + ", type " + c.getType()
        + ", file " + StandInWindow.describe(c.getFile())
        + ", A parts " + c.getAParts() + ", B parts " + c.getBParts() + ", C parts " + c.getCParts();
    }
    catch (RuntimeException ex)
    {
      return "inundation configuration: " + c + ", error " + ex;
    }
  }
}
