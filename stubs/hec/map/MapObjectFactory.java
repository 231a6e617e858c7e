// Stand-in for HEC's map object factory (hec.map.MapObjectFactory), written from the plug-in's calls.
package hec.map;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import java.io.File;

import rma.util.RMAIO;

public final class MapObjectFactory {

  private MapObjectFactory() {
  }

  /** The map at mapPath (a relative path is relative to the project's folder); null when the file is missing. */
  public static MapObject newMapObject(Project project, String mapPath) {
    if (mapPath == null || mapPath.isEmpty()) {
      return null;
    }
    File f = new File(mapPath);
    if (!RMAIO.isFullPath(mapPath) && project != null && project.getProjectDirectory() != null) {
      f = new File(project.getProjectDirectory(), mapPath);
    }
    if (!f.isFile()) {
      return null;
    }
    return new MapObject(new MapIdentifier(mapPath, new RmaFile(f.toPath().normalize().toString())));
  }
}
