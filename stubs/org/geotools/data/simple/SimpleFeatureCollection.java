// Stand-in for GeoTools' SimpleFeatureCollection (org.geotools.data.simple.SimpleFeatureCollection): features of one type.
package org.geotools.data.simple;

import org.opengis.feature.simple.SimpleFeatureType;

public interface SimpleFeatureCollection {
  SimpleFeatureType getSchema();
  SimpleFeatureIterator features();
}
