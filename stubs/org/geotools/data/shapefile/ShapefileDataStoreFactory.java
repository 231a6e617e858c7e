// Stand-in for GeoTools' ShapefileDataStoreFactory (org.geotools.data.shapefile.ShapefileDataStoreFactory): a store for a new shapefile.
package org.geotools.data.shapefile;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.Map;
import org.geotools.data.DataStore;

public class ShapefileDataStoreFactory {
  /** A store for the .shp named by params' "url"; its files are made by createSchema. Other params are ignored. */
  public DataStore createNewDataStore(Map<String, Serializable> params) throws IOException {
    Object url = params.get("url");
    if (!(url instanceof URL)) {
      throw new IOException("A \"url\" parameter (java.net.URL of the .shp) is needed, got: " + url);
    }
    return new ShapefileDataStore((URL) url);
  }
}
