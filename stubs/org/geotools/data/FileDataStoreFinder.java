// Stand-in for GeoTools' FileDataStoreFinder (org.geotools.data.FileDataStoreFinder): opens a .shp URL as a shapefile store.
package org.geotools.data;

import java.io.IOException;
import java.net.URL;
import org.geotools.data.shapefile.ShapefileDataStore;

public final class FileDataStoreFinder {
  private FileDataStoreFinder() {
  }

  /** The shapefile store for a .shp URL; null for anything else. */
  public static DataStore getDataStore(URL url) throws IOException {
    // Only a .shp URL gives a store here; GeoTools also tries other registered file formats.
    if (url == null || !url.getPath().toLowerCase().endsWith(".shp")) {
      return null;
    }
    return new ShapefileDataStore(url);
  }
}
