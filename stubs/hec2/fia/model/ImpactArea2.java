// Stand-in for HEC-FIA's impact area (hec2.fia.model.ImpactArea2), written from the plug-in's calls.
package hec2.fia.model;

import org.locationtech.jts.geom.Geometry;

public class ImpactArea2 {

  private final String mName;
  private final Geometry mGeometry;

  public ImpactArea2(String name, Geometry geometry) {
    mName = name;
    mGeometry = geometry;
  }

  public String getName() {
    return mName;
  }

  public Geometry getGeometry() {
    return mGeometry;
  }
}
