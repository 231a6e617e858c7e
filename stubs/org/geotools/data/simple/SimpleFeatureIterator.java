// Stand-in for GeoTools' SimpleFeatureIterator (org.geotools.data.simple.SimpleFeatureIterator): walks a feature collection.
package org.geotools.data.simple;

import java.util.NoSuchElementException;
import org.opengis.feature.simple.SimpleFeature;

public interface SimpleFeatureIterator {
  boolean hasNext();
  SimpleFeature next() throws NoSuchElementException;
  void close();
}
