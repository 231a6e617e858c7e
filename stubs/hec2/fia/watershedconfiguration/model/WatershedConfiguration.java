// Stand-in for HEC-FIA's watershed configuration (hec2.fia.watershedconfiguration.model.WatershedConfiguration), written from the plug-in's calls.
package hec2.fia.watershedconfiguration.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

/** Keys: crossSections (path), crossSectionsName, computationPoints (path of the .shp), reservoirs (path). */
public class WatershedConfiguration extends Manager {

  /** The XSectionManager's file. */
  public RmaFile getCrossSectionsFile() {
    return getPathProperty("crossSections");
  }

  public String getCrossSectionsName() {
    return getProperty("crossSectionsName");
  }

  /** The computation-points shapefile, which is also the ComputationPointManager's file. */
  public RmaFile getComputationPointsFile() {
    return getPathProperty("computationPoints");
  }

  public RmaFile getReservoirsPath() {
    return getPathProperty("reservoirs");
  }
}
