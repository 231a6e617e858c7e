// Stand-in for HEC's time-series data set interface (hec.model.ITSDataSet), written from the plug-in's calls.
package hec.model;

import java.util.Vector;

public interface ITSDataSet {

  TSRecord createTSRecord(String name, String param);

  Vector<TSRecord> getTSRecords();
}
