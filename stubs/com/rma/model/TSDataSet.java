// Stand-in for RMA's time-series data set (com.rma.model.TSDataSet): holds its project and its records.
package com.rma.model;

import hec.model.ITSDataSet;
import hec.model.TSRecord;

import java.util.Vector;

public class TSDataSet implements ITSDataSet {

  private final Vector<TSRecord> mRecords = new Vector<>();
  private Project mProject;

  public void setProject(Project project) {
    mProject = project;
  }

  public Project getProject() {
    return mProject;
  }

  /** A new record for this set (not added: callers add it to getTSRecords()). */
  @Override
  public TSRecord createTSRecord(String name, String param) {
    return new TSRecord(name, param);
  }

  @Override
  public Vector<TSRecord> getTSRecords() {
    return mRecords;
  }
}
