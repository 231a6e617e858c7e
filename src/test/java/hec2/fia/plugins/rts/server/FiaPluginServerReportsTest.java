/*
 * Opens each report the server offers for the CCP alternative on a simulated forecast run, and
 * checks what each one opened on or which warning level it logged. Logging is captured with
 * listen() and logged() from the editors test. run() builds a base project and a separate run
 * folder, and sets compute options on the alternative that point into that folder. display() walks
 * getModelAlternativeReports, points each report at the run, and records the lines each report
 * logs under its command.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.fia.plugins.rts.TestWatershed;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The reports on a forecast run's results (S13). */
class FiaPluginServerReportsTest {

  /**
   * The order in which the reports are expected to be offered.
   */
  private static final String[] REPORTS = {"InundationDamage", "AggregatedDamage", "FLOOD_REDUCTION_AGGREGATED",
    "FLOOD_REDUCTION_PROJECT", "LifeSim", "ECAM", "IMPACT_RESPONSE_BY_RULE", "IMPACT_RESPONSE_SUMMARY",
    "IMPACT_RESPONSE_BY_LOCATION", "CriticalInfrastructure"};
  private static RtsJavaPluginServer server;
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh alternative; run() sets
   * its compute options.
   */
  private final ModelAlternative ma = TestWatershed.alternative("CCP");

  @TempDir
  Path dir;

  @BeforeAll
  static void start() throws Exception {
    FiaPluginServerEditorsTest.listen();
    server = TestWatershed.startServer(5168);
  }

  /** Opens the base watershed, makes the run folder RUN with the same fia/; returns CCP's output folder there. */
  private Path run() throws Exception {
    TestWatershed.create(dir.resolve("base"));
    server.openProject("Test", dir.resolve("base").toString());
    TestWatershed.create(dir.resolve("run"));
    // The run folder gets its own linking file for CP1, separate from the base watershed.
    TestWatershed.write(dir.resolve("run/fia/inundation/CCP_model_linking.properties"), "CP1-Stage=2,RAS,CP1,Stage,/A/CP1/STAGE//1HOUR/F/");
    ComputeOptions co = new ComputeOptions();
    co.setRunDirectory(dir.resolve("run").toString());
    co.setSimulationName("Sim");
    // A nine-character F part with a name multiplier of 3. The impact response reports are
    // expected to show "input F part: AAABBB", its first six characters.
    co.setFpart("AAABBBCCC");
    co.setNameMultiplier(3);
    // The times are in milliseconds, 0, one hour and two hours. The output folder name "01Jan1970
    // 0100" matches the one-hour time.
    co.setRunTimeWindow(new RunTimeWindow(new HecTime(0), new HecTime(3600000), new HecTime(7200000)));
    ma.setComputeOptions(co);
    // The output folder follows runs/<simulation>/<alternative>/<F part>/<time> under the run's
    // fia/.
    return Files.createDirectories(dir.resolve("run/fia/runs/Sim/CCP/AAABBBCCC/01Jan1970 0100"));
  }

  /** What each report offered for the run logged, by command. */
  private Map<String, List<String>> display() throws Exception {
    Map<String, List<String>> logged = new LinkedHashMap<>();
    for (OutputElement e : server.getModelAlternativeReports(ma)) {
      e.setModelAlternative(ma);
      // Each report is pointed at the alternative and the run folder before it is displayed.
      e.setSimulationDirectory(dir.resolve("run").toString());
      logged.put(e.getCommand(), FiaPluginServerEditorsTest.logged(dir, () -> server.displayOutput(e, List.of(ma))));
    }
    return logged;
  }

  @Test
  void reportsOpenOnTheRunsResults() throws Exception {
    Path out = run();
    // The result files the reports look for; only whether they exist matters here. The test below
    // leaves them out.
    for (String f : new String[]{"FloodDamageReduced.shp", "lifeSimResults.dbf", "ecamResults.txt", "CCP.dss", "criticalInfrastructureResults.dbf"}) {
      Files.writeString(out.resolve(f), "x");
    }
    String o = "~/run/fia/runs/Sim/CCP/AAABBBCCC/01Jan1970 0100";
    String a = ": alternative: CCP (~/run/fia/alternatives/CCP.alt); output directory: " + o;
    String as = ": alternatives: CCP (~/run/fia/alternatives/CCP.alt); output directories: " + o;
    String ir = ": DSS file: " + o + "/CCP.dss; impact response: IR; inundation configuration: CCP IC "
            + "(~/run/fia/inundation/CCP.ic); flow-stage impacts: 1; input F part: AAABBB";
    String[] opened = {"Individual Structure Damage Report" + as, "Structure Damage Report" + as,
      "Flood Damage Reduction Aggregated Report" + a, "Flood Damage Reduction Project Report" + a + "; F part: AAABBBCCC",
      "Life Loss Report" + as,
      "ECAM Report: alternative: CCP; output directory: " + o,
      "Impact Response Report by Rule" + ir, "Impact Response Summary Report" + ir, "Impact Response Report by Location" + ir,
      "Critical Infrastructure Report: alternative: CCP; output directory: " + o};
    Map<String, List<String>> logged = display();
    assertEquals(List.of(REPORTS), new ArrayList<>(logged.keySet()));
    for (int i = 0; i < REPORTS.length; i++) {
      assertEquals(List.of("INFO " + opened[i]), logged.get(REPORTS[i]));
    }
  }

  @Test
  void reportsWarnWhenTheirResultsAreMissingAndAnUnknownOneThrows() throws Exception {
    run();
    // With no results, the two structure damage reports still log INFO, the two flood reduction
    // reports log SEVERE, and the rest log WARNING.
    String[] levels = "INFO INFO SEVERE SEVERE WARNING WARNING WARNING WARNING WARNING WARNING".split(" ");
    Map<String, List<String>> logged = display();
    for (int i = 0; i < REPORTS.length; i++) {
      List<String> lines = logged.get(REPORTS[i]);
      assertTrue(lines.size() == 1 && lines.get(0).startsWith(levels[i] + " "), REPORTS[i] + lines);
    }
    // A command no report knows, "Nope", throws OutputException.
    assertThrows(OutputException.class, () -> server.displayOutput(new OutputElementImpl("X", "FIA", "Nope"), List.of(ma)));
  }
}
