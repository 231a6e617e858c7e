// Stand-in for GeoAPI's AttributeDescriptor (org.opengis.feature.type.AttributeDescriptor) as GeoTools uses it: one attribute of a feature type.
package org.opengis.feature.type;

public interface AttributeDescriptor {
  Name getName();
  String getLocalName();
}
