// Stand-in for HEC's DataStoreRepository (hec.geotools.datastore.datastorerepository.DataStoreRepository), written from the plug-in's calls: hands out and closes shapefile stores.
package hec.geotools.datastore.datastorerepository;

import java.io.IOException;
import java.net.URL;
import org.geotools.data.DataStore;
import org.geotools.data.shapefile.ShapefileDataStore;

public final class DataStoreRepository {
  private static final DataStoreRepository DEFAULT = new DataStoreRepository();

  private DataStoreRepository() {
  }

  public static DataStoreRepository getDefault() {
    return DEFAULT;
  }

  /** A store over the shapefile at url (the .shp's URL). */
  public DataStore getDataStore(URL url) throws IOException {
    return new ShapefileDataStore(url);
  }

  public void closeDataStore(DataStore dataStore) {
    dataStore.dispose();
  }
}
