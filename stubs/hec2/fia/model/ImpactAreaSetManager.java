// Stand-in for HEC-FIA's impact area set (hec2.fia.model.ImpactAreaSetManager), written from the plug-in's calls.
package hec2.fia.model;

import com.rma.model.Manager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

import rma.util.RMAIO;

/** Keys: impactArea.count, impactArea.N.name, impactArea.N.geometry (WKT) (N = 0 .. count-1). */
public class ImpactAreaSetManager extends Manager {

  public List<ImpactArea2> getImpactAreas() {
    List<ImpactArea2> list = new ArrayList<>();
    int count = RMAIO.parseInt(getProperty("impactArea.count"), 0);
    WKTReader reader = new WKTReader();
    for (int i = 0; i < count; i++) {
      String wkt = getProperty("impactArea." + i + ".geometry");
      try {
        list.add(new ImpactArea2(getProperty("impactArea." + i + ".name"),
                wkt == null ? null : reader.read(wkt)));
      } catch (ParseException ex) {
        Logger.getLogger(ImpactAreaSetManager.class.getName()).log(Level.WARNING,
                "Bad geometry for impact area {0} in {1}: {2}", new Object[]{i, getFile(), ex.getMessage()});
      }
    }
    return list;
  }
}
