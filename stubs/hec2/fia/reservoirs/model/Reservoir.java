// Stand-in for HEC-FIA's reservoir (hec2.fia.reservoirs.model.Reservoir), written from the plug-in's calls.
package hec2.fia.reservoirs.model;

public class Reservoir {

  private final String mName;

  public Reservoir(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }
}
