// Stand-in for GeoTools' DataStore (org.geotools.data.DataStore): a shapefile's dBase table through javadbf.
package org.geotools.data;

import java.io.IOException;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * Declares only six methods; GeoTools' DataStore also has Name-based overloads, feature readers
 * and locking.
 */
public interface DataStore {
  String[] getTypeNames() throws IOException;
  SimpleFeatureType getSchema(String typeName) throws IOException;
  void createSchema(SimpleFeatureType type) throws IOException;
  SimpleFeatureSource getFeatureSource(String typeName) throws IOException;
  FeatureWriter<SimpleFeatureType, SimpleFeature> getFeatureWriter(String typeName, Transaction transaction)
          throws IOException;
  void dispose();
}
