// Stand-in for GeoTools' SimpleFeatureTypeImpl (org.geotools.feature.simple.SimpleFeatureTypeImpl): a named list of attribute descriptors.
package org.geotools.feature.simple;

import java.util.List;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureTypeImpl implements SimpleFeatureType {
  private final String name;
  private final CoordinateReferenceSystem crs;
  private final List<AttributeDescriptor> descriptors;

  /**
   * Takes the name and CRS directly, while GeoTools' constructor takes a Name and a geometry
   * descriptor, from which its CRS comes.
   */
  public SimpleFeatureTypeImpl(String name, CoordinateReferenceSystem crs, List<AttributeDescriptor> descriptors) {
    this.name = name;
    this.crs = crs;
    this.descriptors = List.copyOf(descriptors);
  }

  @Override
  public String getTypeName() {
    return name;
  }

  @Override
  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return crs;
  }

  @Override
  public List<AttributeDescriptor> getAttributeDescriptors() {
    return descriptors;
  }

  @Override
  public AttributeDescriptor getDescriptor(String attribute) {
    int i = indexOf(attribute);
    return i < 0 ? null : descriptors.get(i);
  }

  @Override
  public int getAttributeCount() {
    return descriptors.size();
  }

  @Override
  public int indexOf(String attribute) {
    for (int i = 0; i < descriptors.size(); i++) {
      if (descriptors.get(i).getLocalName().equals(attribute)) {
        return i;
      }
    }
    return -1;
  }
}
