// Stand-in for HEC's map object (hec.map.MapObject): a map file and the files beside it that share its base name.
package hec.map;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapObject {

  private final MapIdentifier mId;

  public MapObject(MapIdentifier id) {
    mId = id;
  }

  public MapIdentifier getMapIdentifier() {
    return mId;
  }

  /** Absolute paths: the map file first, then the files in its folder named BASE or BASE.* (BASE: up to the first dot). */
  public List<String> getFilenames() {
    List<String> names = new ArrayList<>();
    File file = mId.getFile();
    if (file == null) {
      return names;
    }
    file = file.getAbsoluteFile();
    names.add(file.getPath());
    String name = file.getName();
    int dot = name.indexOf('.', 1);
    String base = dot > 0 ? name.substring(0, dot) : name;
    File[] siblings = file.getParentFile() != null ? file.getParentFile().listFiles() : null;
    if (siblings != null) {
      Arrays.sort(siblings);
      for (File f : siblings) {
        String n = f.getName();
        if (f.isFile() && !n.equals(name) && (n.equals(base) || n.startsWith(base + "."))) {
          names.add(f.getPath());
        }
      }
    }
    return names;
  }

  /** Nothing is held in memory: nothing to release. */
  public void unload() {
  }
}
