// Stand-in for HEC-FIA's grid event (hec2.fia.inundationConfiguration.grids.model.GridEvent), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.grids.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;

public class GridEvent extends ConfigurationEvent {

  public void setAgricultureArrivalGridPath(String path) {
    set("agricultureArrivalGridPath", path);
  }

  public void setAgricultureDurationGridPath(String path) {
    set("agricultureDurationGridPath", path);
  }

  public void setDepthVelocityGridPath(String path) {
    set("depthVelocityGridPath", path);
  }

  public void setInundationGridPath(String path) {
    set("inundationGridPath", path);
  }

  public void setLifeLossArrivalGridPath(String path) {
    set("lifeLossArrivalGridPath", path);
  }

  public void setLifeLossDurationGridPath(String path) {
    set("lifeLossDurationGridPath", path);
  }
}
