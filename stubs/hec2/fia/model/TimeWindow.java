// Stand-in for HEC-FIA's time window (hec2.fia.model.TimeWindow), written from the plug-in's calls.
package hec2.fia.model;

import com.rma.model.Manager;

import hec.heclib.util.HecTime;

/** Keys: lookbackTime, startTime, endTime (epoch milliseconds, HecTime.getTimeInMillis()). */
public class TimeWindow extends Manager {

  public static final String EXTENSION = "tw";

  public void setLookbackTime(HecTime time) {
    setTime("lookbackTime", time);
  }

  public void setStartTime(HecTime time) {
    setTime("startTime", time);
  }

  public HecTime getStartTime() {
    return getTime("startTime");
  }

  public void setEndTIme(HecTime time) {
    setTime("endTime", time);
  }

  public HecTime getEndTime() {
    return getTime("endTime");
  }

  private void setTime(String key, HecTime time) {
    setProperty(key, time == null ? null : Long.toString(time.getTimeInMillis()));
  }

  private HecTime getTime(String key) {
    String value = getProperty(key);
    try {
      return value == null || value.isEmpty() ? null : new HecTime(Long.parseLong(value.trim()));
    } catch (NumberFormatException ex) {
      return null;
    }
  }
}
