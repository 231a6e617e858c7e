// Stand-in for GeoTools' FeatureWriter (org.geotools.data.FeatureWriter): walks a store's features and writes changed ones back.
package org.geotools.data;

import java.io.IOException;

public interface FeatureWriter<T, F> {
  boolean hasNext() throws IOException;
  F next() throws IOException;
  void write() throws IOException;
  void close() throws IOException;
}
