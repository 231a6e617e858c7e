// Stand-in for GeoTools' DataStoreFinder (org.geotools.data.DataStoreFinder): opens the shapefile named by the "url" parameter.
package org.geotools.data;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public final class DataStoreFinder {
  private DataStoreFinder() {
  }

  /** The store for params' "url" (a URL or its text) when it names a .shp; null otherwise. */
  public static DataStore getDataStore(Map<String, ?> params) throws IOException {
    Object url = params.get("url");
    if (url instanceof String) {
      url = new URL((String) url);
    }
    return url instanceof URL ? FileDataStoreFinder.getDataStore((URL) url) : null;
  }
}
