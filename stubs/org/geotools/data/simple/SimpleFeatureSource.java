// Stand-in for GeoTools' SimpleFeatureSource (org.geotools.data.simple.SimpleFeatureSource): reads a store's features.
package org.geotools.data.simple;

import java.io.IOException;

public interface SimpleFeatureSource {
  SimpleFeatureCollection getFeatures() throws IOException;
}
