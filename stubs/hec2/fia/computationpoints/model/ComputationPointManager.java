// Stand-in for HEC-FIA's computation points (hec2.fia.computationpoints.model.ComputationPointManager), written from the plug-in's calls.
package hec2.fia.computationpoints.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

/**
 * Its file is the computation-points shapefile (.shp); its own properties live in a sidecar file
 * beside it with the same base name and the extension ".ccp".
 */
public class ComputationPointManager extends Manager {

  public static final String SIDECAR_EXTENSION = "ccp";

  public RmaFile getHoldoutDistributionPath() {
    return getPathProperty("holdoutDistribution");
  }

  public void setHoldoutDistributionPath(RmaFile path) {
    setPathProperty("holdoutDistribution", path);
  }

  @Override
  public boolean readData() {
    RmaFile shapefile = getFile();
    if (shapefile == null) {
      return false;
    }
    setFile(sidecar(shapefile));
    try {
      return super.readData();
    } finally {
      setFile(shapefile);
    }
  }

  @Override
  public boolean saveData() {
    RmaFile shapefile = getFile();
    if (shapefile == null) {
      return false;
    }
    setFile(sidecar(shapefile));
    try {
      return super.saveData();
    } finally {
      setFile(shapefile);
    }
  }

  private static RmaFile sidecar(RmaFile shapefile) {
    String name = shapefile.getName();
    int dot = name.lastIndexOf('.');
    String base = dot < 0 ? name : name.substring(0, dot);
    return new RmaFile(shapefile.getAbsoluteFile().getParentFile(), base + "." + SIDECAR_EXTENSION);
  }
}
