// Stand-in for HEC-FIA's holdout grids configuration (hec2.fia.inundationConfiguration.holdoutGrids.model.HoldoutGridsInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.holdoutGrids.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;

/** Keys: type=HoldoutGrids, watershedConfiguration, event.NAME.FIELD. */
public class HoldoutGridsInundationConfiguration extends InundationConfiguration {

  public static final String TYPE = "HoldoutGrids";

  public HoldoutGridsInundationConfiguration() {
    super(TYPE);
  }

  public HoldoutGridsEvent getEvent(String name) {
    return (HoldoutGridsEvent) findEvent(name);
  }

  public void saveEvent(HoldoutGridsEvent event) {
    putEvent(event);
  }

  @Override
  protected ConfigurationEvent newEvent() {
    return new HoldoutGridsEvent();
  }
}
