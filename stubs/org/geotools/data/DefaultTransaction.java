// Stand-in for GeoTools' DefaultTransaction (org.geotools.data.DefaultTransaction): holds store changes until commit().
package org.geotools.data;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DefaultTransaction implements Transaction {
  /** A change a store registers; applied (written to its files) on commit. */
  public interface Change {
    void apply() throws IOException;
  }

  private final String handle;
  private final List<Change> pending = new ArrayList<>();

  public DefaultTransaction(String handle) {
    this.handle = handle;
  }

  public void addChange(Change change) {
    pending.add(change);
  }

  @Override
  public void commit() throws IOException {
    while (!pending.isEmpty()) {
      pending.remove(0).apply();
    }
  }

  /** Releases the transaction; changes not committed are dropped. */
  @Override
  public void close() throws IOException {
    pending.clear();
  }

  @Override
  public String toString() {
    return handle;
  }
}
