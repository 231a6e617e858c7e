// Stand-in for HEC-FIA's holdout configuration (hec2.fia.inundationConfiguration.holdout.model.HoldoutInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.holdout.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;

/** Keys: type=Holdout, watershedConfiguration, ePart, event.NAME.FIELD. */
public class HoldoutInundationConfiguration extends InundationConfiguration
        implements InundationConfigurationWithCrossSections {

  public static final String TYPE = "Holdout";

  public HoldoutInundationConfiguration() {
    super(TYPE);
  }

  public HoldoutEvent getEvent(String name) {
    return (HoldoutEvent) findEvent(name);
  }

  public void saveEvent(HoldoutEvent event) {
    putEvent(event);
  }

  @Override
  protected ConfigurationEvent newEvent() {
    return new HoldoutEvent();
  }
}
