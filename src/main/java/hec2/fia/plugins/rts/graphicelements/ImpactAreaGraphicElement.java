package hec2.fia.plugins.rts.graphicelements;

import hec2.map.GraphicElement;

import org.locationtech.jts.geom.Geometry;

/**
 * An FIA impact area as a map element.
 */
public class ImpactAreaGraphicElement extends GraphicElement {

  private final Geometry mGeometry;

  public ImpactAreaGraphicElement(Geometry geometry) {
    mGeometry = geometry;
  }

  public Geometry getGeometry() {
    return mGeometry;
  }
}
