// Stand-in for HEC-FIA's project (hec2.fia.model.FiaProject): a Project whose .prj also keeps the CRS as WKT.
package hec2.fia.model;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import java.util.Properties;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/** Adds the key crs.wkt to the .prj keys of Project. */
public class FiaProject extends Project {

  public static final String PROJECT_EXTENSION = "prj";

  private volatile String mCrsWkt;

  public FiaProject(Object owner, RmaFile projectFile) {
    super(owner, projectFile);
  }

  @Override
  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    String wkt = mCrsWkt;
    return wkt != null ? new WktCoordinateReferenceSystem(wkt) : null;
  }

  public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
    String wkt = null;
    if (crs != null) {
      try {
        wkt = crs.toWKT();
      } catch (UnsupportedOperationException ex) {
        wkt = null;
      }
    }
    mCrsWkt = wkt == null || wkt.isEmpty() ? null : wkt;
  }

  @Override
  protected void readProjectProperties(Properties props) {
    String wkt = props.getProperty("crs.wkt");
    mCrsWkt = wkt == null || wkt.isEmpty() ? null : wkt;
  }

  @Override
  protected void writeProjectProperties(Properties props) {
    if (mCrsWkt != null) {
      props.setProperty("crs.wkt", mCrsWkt);
    }
  }
}
