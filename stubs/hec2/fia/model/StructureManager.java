// Stand-in for HEC-FIA's structure inventory (hec2.fia.model.StructureManager), written from the plug-in's calls.
package hec2.fia.model;

import com.rma.model.Manager;

/** Keys: structure.count, structure.N.id, structure.N.name, structure.N.x, structure.N.y (N = 0 .. count-1). */
public class StructureManager extends Manager {

  public long[] getIds() {
    long[] ids = new long[count()];
    for (int i = 0; i < ids.length; i++) {
      ids[i] = (long) number("structure." + i + ".id");
    }
    return ids;
  }

  public double[] getEastings() {
    double[] x = new double[count()];
    for (int i = 0; i < x.length; i++) {
      x[i] = number("structure." + i + ".x");
    }
    return x;
  }

  public double[] getNorthings() {
    double[] y = new double[count()];
    for (int i = 0; i < y.length; i++) {
      y[i] = number("structure." + i + ".y");
    }
    return y;
  }

  public String getStructureName(int index) {
    return getProperty("structure." + index + ".name");
  }

  private int count() {
    return (int) number("structure.count");
  }

  private double number(String key) {
    String value = getProperty(key);
    try {
      return value == null ? 0 : Double.parseDouble(value.trim());
    } catch (NumberFormatException ex) {
      return 0;
    }
  }
}
