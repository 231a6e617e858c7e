// Stand-in for HEC-FIA's impact response (hec2.fia.impactresponse.model.ImpactResponseManager), written from the plug-in's calls.
package hec2.fia.impactresponse.model;

import com.rma.model.Manager;

import java.util.ArrayList;
import java.util.List;

/** Keys: impact.count, impact.N.name (N = 0 .. count-1). */
public class ImpactResponseManager extends Manager {

  public List<FlowStageImpacts> getFlowStageImpacts() {
    List<FlowStageImpacts> list = new ArrayList<>();
    int count = parseCount(getProperty("impact.count"));
    for (int i = 0; i < count; i++) {
      list.add(new FlowStageImpacts(getProperty("impact." + i + ".name")));
    }
    return list;
  }

  private static int parseCount(String value) {
    try {
      return value == null ? 0 : Integer.parseInt(value.trim());
    } catch (NumberFormatException ex) {
      return 0;
    }
  }
}
