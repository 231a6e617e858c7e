// Stand-in for GeoAPI's SimpleFeatureType (org.opengis.feature.simple.SimpleFeatureType) as GeoTools uses it: a flat list of attributes.
package org.opengis.feature.simple;

import java.util.List;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.FeatureType;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface SimpleFeatureType extends FeatureType {
  String getTypeName();
  CoordinateReferenceSystem getCoordinateReferenceSystem();
  List<AttributeDescriptor> getAttributeDescriptors();
  /** null when there is no such attribute. */
  AttributeDescriptor getDescriptor(String name);
  int getAttributeCount();
  /** -1 when there is no such attribute. */
  int indexOf(String name);
}
