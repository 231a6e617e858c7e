// Stand-in for HEC's run time window (hec.model.RunTimeWindow): lookback, start and end times.
package hec.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class RunTimeWindow implements Serializable {

  private static final long serialVersionUID = 1L;

  private final HecTime mLookback;
  private final HecTime mStart;
  private final HecTime mEnd;

  public RunTimeWindow(HecTime lookback, HecTime start, HecTime end) {
    mLookback = lookback;
    mStart = start;
    mEnd = end;
  }

  public HecTime getLookbackTime() {
    return mLookback;
  }

  public HecTime getStartTime() {
    return mStart;
  }

  public HecTime getEndTime() {
    return mEnd;
  }

  /** The start as "ddMMMyyyy HHmm" (UTC), usable as a folder name; "" when the start is missing or undefined. */
  public String getStartDateString() {
    if (mStart == null || mStart.getTimeInMillis() == Long.MIN_VALUE) {
      return "";
    }
    return DateTimeFormatter.ofPattern("ddMMMyyyy HHmm", Locale.US).withZone(ZoneOffset.UTC)
            .format(Instant.ofEpochMilli(mStart.getTimeInMillis()));
  }
}
