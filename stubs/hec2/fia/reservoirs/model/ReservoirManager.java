// Stand-in for HEC-FIA's reservoirs (hec2.fia.reservoirs.model.ReservoirManager), written from the plug-in's calls.
package hec2.fia.reservoirs.model;

import com.rma.model.Manager;

import java.util.ArrayList;
import java.util.List;

/** Keys: reservoir.count, reservoir.N.name (N = 0 .. count-1). */
public class ReservoirManager extends Manager {

  public List<Reservoir> getReservoirs() {
    List<Reservoir> list = new ArrayList<>();
    int count = parseCount(getProperty("reservoir.count"));
    for (int i = 0; i < count; i++) {
      list.add(new Reservoir(getProperty("reservoir." + i + ".name")));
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
