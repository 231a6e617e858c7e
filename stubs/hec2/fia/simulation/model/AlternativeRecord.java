// Stand-in for HEC-FIA's simulation entry (hec2.fia.simulation.model.AlternativeRecord), written from the plug-in's calls.
package hec2.fia.simulation.model;

import com.rma.io.RmaFile;

public class AlternativeRecord {

  private String mAlternativeName;
  private RmaFile mAlternativeFile;
  private String mTimeWindowName;
  private RmaFile mTimeWindowFile;
  private String mDssRecord;
  private String mEventName;

  public String getAlternativeName() {
    return mAlternativeName;
  }

  public void setAlternativeName(String name) {
    mAlternativeName = name;
  }

  public RmaFile getAlternativeFile() {
    return mAlternativeFile;
  }

  public void setAlternativeFile(RmaFile file) {
    mAlternativeFile = file;
  }

  public String getTimeWindowName() {
    return mTimeWindowName;
  }

  public void setTimeWindowName(String name) {
    mTimeWindowName = name;
  }

  public RmaFile getTimeWindowFile() {
    return mTimeWindowFile;
  }

  public void setTimeWindowFile(RmaFile file) {
    mTimeWindowFile = file;
  }

  /** The DSS file the alternative reads. */
  public String getDssRecord() {
    return mDssRecord;
  }

  public void setDssRecord(String dssFile) {
    mDssRecord = dssFile;
  }

  public String getEventName() {
    return mEventName;
  }

  public void setEventName(String name) {
    mEventName = name;
  }
}
