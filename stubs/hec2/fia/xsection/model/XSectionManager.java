// Stand-in for HEC-FIA's cross sections (hec2.fia.xsection.model.XSectionManager), written from the plug-in's calls.
package hec2.fia.xsection.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

/** Keys: shapeFile (path of the cross-section .shp), storageAreaFile (path, optional). */
public class XSectionManager extends Manager {

  /** Absolute path of the cross-section shapefile; "" when unset. */
  public String getShapeFileName() {
    RmaFile f = getPathProperty("shapeFile");
    return f == null ? "" : f.getAbsolutePath();
  }

  /** Absolute path of the storage-area shapefile; "" when unset. */
  public String getStorageAreaFile() {
    RmaFile f = getPathProperty("storageAreaFile");
    return f == null ? "" : f.getAbsolutePath();
  }
}
