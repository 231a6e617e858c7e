// Stand-in for HEC's time (hec.heclib.util.HecTime): a UTC instant in milliseconds, undefined when made with no time.
package hec.heclib.util;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class HecTime implements Serializable {

  private static final long serialVersionUID = 1L;
  private static final long UNDEFINED = Long.MIN_VALUE;

  private final long mMillis;

  /** An undefined time (dateAndTime gives ""). */
  public HecTime() {
    this(UNDEFINED);
  }

  public HecTime(long epochMillis) {
    mMillis = epochMillis;
  }

  public long getTimeInMillis() {
    return mMillis;
  }

  /** Style 4: "ddMMMyyyy, HH:mm" in UTC (other styles give the same). */
  public String dateAndTime(int style) {
    if (mMillis == UNDEFINED) {
      return "";
    }
    return DateTimeFormatter.ofPattern("ddMMMyyyy, HH:mm", Locale.US).withZone(ZoneOffset.UTC)
            .format(Instant.ofEpochMilli(mMillis));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof HecTime && ((HecTime) o).mMillis == mMillis;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(mMillis);
  }

  @Override
  public String toString() {
    return dateAndTime(4);
  }
}
