// Stand-in for GeoAPI's Name (org.opengis.feature.type.Name) as GeoTools uses it: toString() is the name.
package org.opengis.feature.type;

public interface Name {
  String getLocalPart();
}
