// Stand-in for HEC's time-series record (hec.model.TSRecord): a location/parameter with its DSS file and pathname.
package hec.model;

import java.io.Serializable;

public class TSRecord extends AbstractTSRecord implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String mName;
  private final String mParamName;
  private String mDssFilename;
  private String mDssPathname;

  public TSRecord(String name, String paramName) {
    mName = name;
    mParamName = paramName;
  }

  public String getName() {
    return mName;
  }

  public String getParamName() {
    return mParamName;
  }

  public String getDSSFilename() {
    return mDssFilename;
  }

  public void setDSSFilename(String filename) {
    mDssFilename = filename;
  }

  public String getDSSPathname() {
    return mDssPathname;
  }

  /** Stores the six parts as "/A/B/C/D/E/F/" (null parts empty). */
  public void setDSSPathname(String[] parts) {
    StringBuilder sb = new StringBuilder("/");
    for (int i = 0; i < 6; i++) {
      sb.append(parts != null && i < parts.length && parts[i] != null ? parts[i] : "").append('/');
    }
    mDssPathname = sb.toString();
  }
}
