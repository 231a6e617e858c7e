// Stand-in for HEC-RTS's CAVI version (hec2.model.CaviVersion), written from the plug-in's calls.
package hec2.model;

public class CaviVersion {
  private final String version;

  public CaviVersion(String version) {
    this.version = version;
  }

  public String getVersion() {
    return version;
  }
}
