// Stand-in for GeoTools' SimpleFeatureImpl (org.geotools.feature.simple.SimpleFeatureImpl): one record's values; remembers the shapefile it came from.
package org.geotools.feature.simple;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureImpl implements SimpleFeature {
  private final SimpleFeatureType type;
  private final Object[] values;
  private final File source;

  /** source: the .shp of the store the feature was read from; null for a feature built in memory. */
  public SimpleFeatureImpl(SimpleFeatureType type, Object[] values, File source) {
    this.type = type;
    this.values = Arrays.copyOf(values, type.getAttributeCount());
    this.source = source;
  }

  /**
   * Only this stub has getSource; GeoTools' SimpleFeatureImpl keeps no source file.
   */
  public File getSource() {
    return source;
  }

  @Override
  public Object getAttribute(String name) {
    int i = type.indexOf(name);
    return i < 0 ? null : values[i];
  }

  @Override
  public void setAttribute(String name, Object value) {
    int i = type.indexOf(name);
    if (i < 0) {
      throw new IllegalArgumentException("No attribute " + name + " in " + type.getTypeName());
    }
    values[i] = value;
  }

  @Override
  public List<Object> getAttributes() {
    return new ArrayList<>(Arrays.asList(values));
  }
}
