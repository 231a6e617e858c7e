// Stand-in for GeoTools' SimpleFeatureStore (org.geotools.data.simple.SimpleFeatureStore): adds features to a store.
package org.geotools.data.simple;

import java.io.IOException;
import org.geotools.data.Transaction;

public interface SimpleFeatureStore extends SimpleFeatureSource {
  void setTransaction(Transaction transaction);
  void addFeatures(SimpleFeatureCollection features) throws IOException;
}
