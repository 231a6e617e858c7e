// Stand-in for RMA's growable int list (rma.util.IntArray), written from the plug-in's calls.
package rma.util;

import java.io.Serializable;
import java.util.Arrays;

public class IntArray implements Serializable {

  private static final long serialVersionUID = 1L;

  private int[] mValues = new int[8];
  private int mSize;

  public void add(int value) {
    if (mSize == mValues.length) {
      mValues = Arrays.copyOf(mValues, mSize * 2);
    }
    mValues[mSize++] = value;
  }

  public int get(int index) {
    if (index < 0 || index >= mSize) {
      throw new IndexOutOfBoundsException("Index " + index + ", size " + mSize);
    }
    return mValues[index];
  }

  public int size() {
    return mSize;
  }

  public boolean isEmpty() {
    return mSize == 0;
  }
}
