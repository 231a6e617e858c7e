// Stand-in for HEC-FIA's terrain model (hec2.fia.model.TerrainModelManager), written from the plug-in's calls.
package hec2.fia.model;

import com.rma.model.Manager;

import java.io.File;

/** Key: mapPath (stored as given; a relative one is resolved against this manager's folder on read). */
public class TerrainModelManager extends Manager {

  public String getMapPath() {
    String path = getProperty("mapPath");
    if (path == null || path.isEmpty() || new File(path).isAbsolute() || getFile() == null) {
      return path;
    }
    return new File(getFile().getAbsoluteFile().getParentFile(), path).getAbsolutePath();
  }

  public void setMapPath(String path) {
    setProperty("mapPath", path);
  }
}
