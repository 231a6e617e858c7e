// Stand-in for HEC's map identifier (hec.map.MapIdentifier): a map's path as given and its file.
package hec.map;

import com.rma.io.RmaFile;

import java.util.Objects;

public class MapIdentifier {

  private final String mPath;
  private final RmaFile mFile;

  public MapIdentifier(String path, RmaFile file) {
    mPath = path;
    mFile = file;
  }

  public String getPath() {
    return mPath;
  }

  public RmaFile getFile() {
    return mFile;
  }

  /** Same map: same file (absolute, normalized), else same path. */
  @Override
  public boolean equals(Object o) {
    return o instanceof MapIdentifier && Objects.equals(key(), ((MapIdentifier) o).key());
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(key());
  }

  private String key() {
    return mFile != null ? mFile.getAbsoluteFile().toPath().normalize().toString() : mPath;
  }

  @Override
  public String toString() {
    return mPath;
  }
}
