// Stand-in for HEC-FIA's grids + cross sections configuration (hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.gridsCrossSections.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids;

/** Keys: type=GridsCrossSections, watershedConfiguration, dssFile, ePart, the use* flags, event.NAME.FIELD. */
public class GridsCrossSectionsInundationConfiguration extends InundationConfiguration
        implements DssInundationConfiguration, InundationConfigurationWithGrids, InundationConfigurationWithCrossSections {

  public static final String TYPE = "GridsCrossSections";

  public GridsCrossSectionsInundationConfiguration() {
    super(TYPE);
  }

  public GridsCrossSectionsEvent getEvent(String name) {
    return (GridsCrossSectionsEvent) findEvent(name);
  }

  public void saveEvent(GridsCrossSectionsEvent event) {
    putEvent(event);
  }

  @Override
  protected ConfigurationEvent newEvent() {
    return new GridsCrossSectionsEvent();
  }
}
