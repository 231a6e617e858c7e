// Stand-in for HEC's DSS pathname (hec.heclib.dss.DSSPathname): the six parts of "/A/B/C/D/E/F/".
package hec.heclib.dss;

public class DSSPathname {

  private final String[] mParts = {"", "", "", "", "", ""};

  public DSSPathname() {
  }

  /** Parts missing from pathname are empty. */
  public DSSPathname(String pathname) {
    String[] parts = hec.model.AbstractTSRecord.parseDssPath(pathname);
    for (int i = 0; i < 6; i++) {
      mParts[i] = parts[i] != null ? parts[i] : "";
    }
  }

  public String aPart() {
    return mParts[0];
  }

  public String bPart() {
    return mParts[1];
  }

  public String cPart() {
    return mParts[2];
  }

  public String ePart() {
    return mParts[4];
  }

  public String fPart() {
    return mParts[5];
  }

  public String getEPart() {
    return ePart();
  }

  public void setAPart(String s) {
    mParts[0] = s != null ? s : "";
  }

  public void setBPart(String s) {
    mParts[1] = s != null ? s : "";
  }

  public void setCPart(String s) {
    mParts[2] = s != null ? s : "";
  }

  public void setDPart(String s) {
    mParts[3] = s != null ? s : "";
  }

  public void setEPart(String s) {
    mParts[4] = s != null ? s : "";
  }

  public void setFPart(String s) {
    mParts[5] = s != null ? s : "";
  }

  /** "/A/B/C/D/E/F/". */
  @Override
  public String toString() {
    return "/" + String.join("/", mParts) + "/";
  }
}
