/*
 * Checks FiaPluginRun.createInputTSData: given records, it returns a data set for the run's
 * project whose records point at the given DSS file, leaving out those without a pathname.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.rma.model.Project;
import com.rma.model.TSDataSet;

import hec.model.TSRecord;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FiaPluginRunTest {

  private final FiaPluginRun run = new FiaPluginRun();

  private static TSRecord record(String name, String path) {
    // An anonymous subclass fixes the pathname, which may be null or short, that createInputTSData
    // reads.
    TSRecord r = new TSRecord(name, "Flow") {
      @Override
      public String getDSSPathname() {
        return path;
      }
    };
    r.setDSSFilename("in.dss");
    return r;
  }

  private List<TSRecord> inputData(TSRecord... records) {
    TSDataSet in = new TSDataSet();
    in.getTSRecords().addAll(Arrays.asList(records));
    // The result is cast back to TSDataSet; its project must be the run's own.
    TSDataSet out = (TSDataSet) run.createInputTSData(in, "out.dss", "RUN");
    assertSame(run.getProject(), out.getProject());
    return out.getTSRecords();
  }

  @Test
  void inputDataPointsTheRecordsAtTheGivenDssFile() {
    run.setProject(new Project(null, null));
    TSRecord r = inputData(record("Gage", "/A/Gage/FLOW/01JAN2020/1HOUR/OBS/")).get(0);
    assertEquals("Gage", r.getName());
    assertEquals("Flow", r.getParamName());
    assertEquals("/A/Gage/FLOW/01JAN2020/1HOUR/OBS/", r.getDSSPathname());
    assertEquals("out.dss", r.getDSSFilename());
  }

  @Test
  void inputDataLeavesOutRecordsWithoutPathAndEmptiesMissingParts() {
    // A null record and one with a null pathname are left out; /A/B/C/ has three of the six DSS
    // parts, so the three missing ones are added empty, giving /A/B/C////.
    List<TSRecord> out = inputData(null, record("NoPath", null), record("Short", "/A/B/C/"));
    assertEquals(1, out.size());
    assertEquals("Short", out.get(0).getName());
    assertEquals("/A/B/C////", out.get(0).getDSSPathname());
  }
}
