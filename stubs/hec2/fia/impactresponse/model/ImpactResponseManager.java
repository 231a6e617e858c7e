// Stand-in for HEC-FIA's impact response (hec2.fia.impactresponse.model.ImpactResponseManager), written from the plug-in's calls.
package hec2.fia.impactresponse.model;

import com.rma.model.Manager;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/** Keys: impact.count, impact.N.name (N = 0 .. count-1). */
public class ImpactResponseManager extends Manager {

  public List<FlowStageImpacts> getFlowStageImpacts() {
    List<FlowStageImpacts> list = new ArrayList<>();
    int count = RMAIO.parseInt(getProperty("impact.count"), 0);
    for (int i = 0; i < count; i++) {
      list.add(new FlowStageImpacts(getProperty("impact." + i + ".name")));
    }
    return list;
  }
}
