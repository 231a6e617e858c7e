// Stand-in for GeoTools' SimpleFeatureBuilder (org.geotools.feature.simple.SimpleFeatureBuilder): builds a feature from values in attribute order.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureBuilder {
  private final SimpleFeatureType type;
  private final List<Object> values = new ArrayList<>();

  public SimpleFeatureBuilder(SimpleFeatureType type) {
    this.type = type;
  }

  /** The value of the next attribute. */
  public void add(Object value) {
    if (values.size() >= type.getAttributeCount()) {
      throw new IllegalArgumentException("More values than the " + type.getAttributeCount()
              + " attributes of " + type.getTypeName());
    }
    values.add(value);
  }

  /** The feature of the values added so far (missing ones null); the builder starts over. The id is not kept. */
  public SimpleFeature buildFeature(String id) {
    SimpleFeature feature = new SimpleFeatureImpl(type, values.toArray(), null);
    values.clear();
    return feature;
  }
}
