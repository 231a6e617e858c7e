// Stand-in for HEC-FIA's flow/stage impact rule (hec2.fia.impactresponse.model.FlowStageImpacts), written from the plug-in's calls.
package hec2.fia.impactresponse.model;

public class FlowStageImpacts {

  private final String mName;

  public FlowStageImpacts(String name) {
    mName = name;
  }

  public String getName() {
    return mName;
  }

  @Override
  public String toString() {
    return mName;
  }
}
