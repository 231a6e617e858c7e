// Stand-in for HEC-FIA's grids + cross sections configuration (hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.gridsCrossSections.model;

import com.rma.io.RmaFile;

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

  @Override
  public void setDssFilePath(RmaFile dssFile) {
    setPathProperty("dssFile", dssFile);
  }

  @Override
  public RmaFile getDssFilePath() {
    return getPathProperty("dssFile");
  }

  @Override
  public String getEPart() {
    return getProperty("ePart");
  }

  @Override
  public void setEPart(String ePart) {
    setProperty("ePart", ePart);
  }

  @Override
  public boolean useAgricultureArrival() {
    return flag("useAgricultureArrival");
  }

  @Override
  public boolean useAgricultureDuration() {
    return flag("useAgricultureDuration");
  }

  @Override
  public boolean useDepthVelocityGrid() {
    return flag("useDepthVelocityGrid");
  }

  @Override
  public boolean useInundationGrid() {
    return flag("useInundationGrid");
  }

  @Override
  public boolean useLifeLossArrival() {
    return flag("useLifeLossArrival");
  }

  @Override
  public boolean useLifeLossDuration() {
    return flag("useLifeLossDuration");
  }
}
