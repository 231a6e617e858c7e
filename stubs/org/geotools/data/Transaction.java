// Stand-in for GeoTools' Transaction (org.geotools.data.Transaction): decides when a store's changes reach its files.
package org.geotools.data;

import java.io.IOException;

/**
 * This stub has no rollback(), unlike GeoTools' Transaction.
 */
public interface Transaction {
  /** Changes are written at once. */
  Transaction AUTO_COMMIT = new Transaction() {
    @Override public void commit() { }
    @Override public void close() { }
  };

  void commit() throws IOException;
  void close() throws IOException;
}
