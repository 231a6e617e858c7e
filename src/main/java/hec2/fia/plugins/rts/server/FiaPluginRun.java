/*
 * Extends FiaRun and overrides createInputTSData. For each non-null input record, it creates a
 * record in a new TSDataSet bound to the run's project, with the same name and parameter, the same
 * DSS pathname parts (nulls blanked) and the given DSS filename.
 */
package hec2.fia.plugins.rts.server;

import com.rma.model.TSDataSet;

import hec.model.AbstractTSRecord;
import hec.model.ITSDataSet;
import hec.model.TSRecord;

import hec2.fia.model.FiaRun;

import java.util.List;

public class FiaPluginRun extends FiaRun {

  /**
   * Copies the input records into a new data set whose records point at the given DSS file.
   */
  protected ITSDataSet createInputTSData(ITSDataSet inputTSdata, String filename, String fpart) {
    TSDataSet set = new TSDataSet();
    set.setProject(getProject());

    // Raw list; every element must be a TSRecord, or the cast below throws ClassCastException.
    List recvec = inputTSdata.getTSRecords();

    for (int i = 0; i < recvec.size(); i++) {
      TSRecord rec = (TSRecord) recvec.get(i);

      if (rec != null) {
        // Created before the pathname check, but only records with a pathname are added to the
        // set's record list below.
        TSRecord newrec = set.createTSRecord(rec.getName(), rec.getParamName());

        String path = rec.getDSSPathname();

        if (path != null) {
          String[] parts = AbstractTSRecord.parseDssPath(path);

          // Replaces each of the six parsed pathname parts that is null with an empty string
          // before it is stored.
          for (int j = 0; j < 6; j++) {
            if (parts[j] == null) {
              parts[j] = "";
            }
          }

          newrec.setDSSPathname(parts);
          newrec.setDSSFilename(filename);
          set.getTSRecords().addElement(newrec);
        }
      }
    }

    return set;
  }

 
}
