// Stand-in for GeoAPI's SimpleFeature (org.opengis.feature.simple.SimpleFeature) as GeoTools uses it: one record's attribute values.
package org.opengis.feature.simple;

import java.util.List;

public interface SimpleFeature {
  /** null when there is no such attribute. */
  Object getAttribute(String name);
  void setAttribute(String name, Object value);
  List<Object> getAttributes();
}
