package hec2.fia.plugins.rts.graphicelements;

import hec2.map.GraphicElement;

import rma.util.IntArray;

/**
 * The structures of an FIA structure inventory as one map element.
 */
public class StructureElements extends GraphicElement {

  private final long[] mIds;
  private final double[] mEastings;
  private final double[] mNorthings;
  private final IntArray mSelectedIndexes = new IntArray();

  public StructureElements(long[] ids, double[] eastings, double[] northings) {
    mIds = ids;
    mEastings = eastings;
    mNorthings = northings;
  }

  public long[] getIds() {
    return mIds;
  }

  public double[] getEastings() {
    return mEastings;
  }

  public double[] getNorthings() {
    return mNorthings;
  }

  /** The indexes of the selected structures; the map adds to it as they are selected. */
  public IntArray getSelectedIndexes() {
    return mSelectedIndexes;
  }
}
