// Stand-in for HEC-RTS's forecast compute options (hec2.rts.model.ComputeOptions), written from the plug-in's calls.
package hec2.rts.model;

public class ComputeOptions extends hec2.plugin.model.ComputeOptions {
  private int nameMultiplier;

  public int getNameMultiplier() {
    return nameMultiplier;
  }

  public void setNameMultiplier(int nameMultiplier) {
    this.nameMultiplier = nameMultiplier;
  }
}
