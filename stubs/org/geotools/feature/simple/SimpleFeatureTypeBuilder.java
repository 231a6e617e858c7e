// Stand-in for GeoTools' SimpleFeatureTypeBuilder (org.geotools.feature.simple.SimpleFeatureTypeBuilder): builds a feature type attribute by attribute.
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;
import org.geotools.feature.type.AttributeDescriptorImpl;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureTypeBuilder {
  private String name;
  private CoordinateReferenceSystem crs;
  private int length = -1;
  private final List<AttributeDescriptor> descriptors = new ArrayList<>();

  public void setName(String name) {
    this.name = name;
  }

  public void setCRS(CoordinateReferenceSystem crs) {
    this.crs = crs;
  }

  /** The field length of the next attribute added by add(String, Class). */
  public SimpleFeatureTypeBuilder length(int length) {
    this.length = length;
    return this;
  }

  public void add(AttributeDescriptor descriptor) {
    descriptors.add(descriptor);
  }

  /**
   * This stub always gives a plain attribute, even for a Geometry binding, whereas GeoTools makes
   * a geometry attribute carrying the builder's CRS.
   */
  public void add(String name, Class<?> binding) {
    descriptors.add(new AttributeDescriptorImpl(name, binding, length, -1));
    length = -1;
  }

  public SimpleFeatureType buildFeatureType() {
    return new SimpleFeatureTypeImpl(name, crs, descriptors);
  }
}
