// Stand-in for HEC-FIA's grids inundation configuration (hec2.fia.inundationConfiguration.grids.model.GridsInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.grids.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids;

/** Keys: type=Grids, watershedConfiguration, the use* flags (true/false), event.NAME.FIELD. */
public class GridsInundationConfiguration extends InundationConfiguration implements InundationConfigurationWithGrids {

  public static final String TYPE = "Grids";

  public GridsInundationConfiguration() {
    super(TYPE);
  }

  public GridEvent getEvent(String name) {
    return (GridEvent) findEvent(name);
  }

  public void saveEvent(GridEvent event) {
    putEvent(event);
  }

  @Override
  protected ConfigurationEvent newEvent() {
    return new GridEvent();
  }
}
