// Stand-in for HEC-FIA's reservoirs (hec2.fia.reservoirs.model.ReservoirManager), written from the plug-in's calls.
package hec2.fia.reservoirs.model;

import com.rma.model.Manager;

import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/** Keys: reservoir.count, reservoir.N.name (N = 0 .. count-1). */
public class ReservoirManager extends Manager {

  public List<Reservoir> getReservoirs() {
    List<Reservoir> list = new ArrayList<>();
    int count = RMAIO.parseInt(getProperty("reservoir.count"), 0);
    for (int i = 0; i < count; i++) {
      list.add(new Reservoir(getProperty("reservoir." + i + ".name")));
    }
    return list;
  }
}
