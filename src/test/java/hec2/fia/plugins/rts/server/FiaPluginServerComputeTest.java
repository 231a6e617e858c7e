/*
 * Runs the server's compute over RMI the way RTS does, on a copy of the test watershed's fia
 * folder, and checks the messages the progress listener gets and the files the compute leaves. run
 * builds the copy with one kind's model linking; compute passes a Serializable Forward that calls
 * back through an exported remote Sink, so each message the server sends lands in a list. One
 * server on port 5164 serves every test; the last test checks ComputeLoggerHandler without RMI.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.model.ComputeProgressListener;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.fia.plugins.rts.TestWatershed;
import hec2.fia.plugins.rts.logger.ComputeLoggerHandler;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S5 compute and cancelCompute as RTS calls them, and P1 ComputeLoggerHandler. */
class FiaPluginServerComputeTest {

  /**
   * The expected event name, ResSim01Ras00001, is this F part without its trailing Fia00001, while
   * output goes under a folder named by the whole F part.
   */
  private static final String FPART = "ResSim01Ras00001Fia00001";
  private static final long START = 1577880000000L, DAY = 86400000L; // 01Jan2020 1200 UTC
  /**
   * A model-linking line; its key escapes spaces as in a properties file, and %FPART% in the file
   * path takes the event name, giving ras/ResSim01Ras00001/depth.tif under the run folder.
   */
  private static final String DEPTH = "Grid\\ From\\ File-Depth\\ (Max)=2,RAS,Depth,ras/%FPART%/depth.tif,/A/B/DEPTH//1HOUR/F/";
  private static final String NL = System.lineSeparator();
  private static RtsJavaPluginServer server;
  @TempDir
  Path dir;

  @BeforeAll
  static void start() throws Exception {
    server = TestWatershed.startServer(5164);
  }

  @Test
  void computeRunsTheForecastAlternativeAndCancelStopsIt() throws Exception {
    Path run = run("Grids", DEPTH);
    Path depth = run.resolve("ras/ResSim01Ras00001/depth.tif");
    TestWatershed.write(depth, "grid");
    // Output goes to runs, then the simulation, the alternative, the whole F part and a folder
    // named by the window's middle time, START.
    Path out = run.resolve("fia/runs/Sim/Grids/" + FPART + "/01Jan2020 1200");
    // With two days the window runs from START minus one day to START plus two days, reported as
    // 31Dec2019, 12:00 to 03Jan2020, 12:00.
    assertEquals(List.of("M Computing with Time Window 31Dec2019, 12:00 - 03Jan2020, 12:00",
            "M INFO: Computing simulation Sim" + NL,
            "M Simulation Sim: alternative Grids, event ResSim01Ras00001, time window 01Jan2020 1200, DSS file "
            + run.resolve("f.dss") + ", output directory " + out), compute(true, "Grids", FPART, 2, false));
    assertTrue(Files.isDirectory(out));
    // The inundation configuration records, for the event, the real path of the linked depth grid.
    assertEquals(depth.toRealPath().toString(),
            TestWatershed.properties(run.resolve("fia/inundation/Grids.ic")).get("event.ResSim01Ras00001.inundationGridPath"));
    Properties sim = TestWatershed.properties(run.resolve("fia/simulation/Sim.sim"));
    assertEquals("Grids|ResSim01Ras00001|01Jan2020 1200|1", sim.get("alternative.0.name") + "|"
            + sim.get("alternative.0.event") + "|" + sim.get("alternative.0.timeWindow") + "|" + sim.get("alternative.count"));

    // same run start, later end: the time window is updated; a cancel during the run stops its report
    List<String> got = compute(true, "Grids", FPART, 3, true);
    assertEquals("M INFO: Computing simulation Sim" + NL + "|cancel true", got.get(1) + "|" + got.get(2));
    // Only three entries arrive: the final simulation report is not sent after the cancel.
    assertEquals(3, got.size());
    // The window's end moved to START plus three days.
    assertEquals(Long.toString(START + 3 * DAY), TestWatershed.properties(run.resolve("fia/time windows/01Jan2020 1200.tw")).get("endTime"));
    // Counts .tw references in Test.prj; one means the second compute changed the window instead
    // of adding another.
    assertEquals(1, Files.readString(run.resolve("fia/Test.prj")).split("\\.tw\\b", -1).length - 1);
    // With nothing running, cancelCompute answers false.
    assertFalse(server.cancelCompute());
  }

  @Test
  void holdoutEventsTakeTheirFPartsFromEachLinkAndAnEmptyFPartStops() throws Exception {
    // Three links, for the ResSim, RAS and RAS2 models, with DSS E parts 1HOUR, 15MIN and 1DAY.
    Path run = run("Holdout", "Dam-Flow-Holdout=1,ResSim,Dam,Flow-Holdout,/B/DAM/FLOW//1HOUR/X/",
            "Regulated\\ Locations=2,RAS,Reg,Stage,/B/REG/STAGE//15MIN/X/",
            "Unregulated\\ Locations=3,RAS2,Unreg,Stage,/B/UNREG/STAGE//1DAY/X/");
    // The simulation message names the whole F part as the event.
    assertTrue(compute(true, "Holdout", FPART, 2, false).get(2).contains("event " + FPART + ","));
    Properties ic = TestWatershed.properties(run.resolve("fia/inundation/Holdout.ic"));
    String e = "event." + FPART + ".";
    // Each link's F part comes from the run's: ResSim01 for the reservoir holdout,
    // ResSim01Ras00001 for the regulated event and the whole F part for the unregulated one; E
    // parts come from the links' DSS paths.
    assertEquals("ResSim01|1HOUR|ResSim01Ras00001|15MIN|" + FPART + "|" + run.resolve("f.dss") + "|true",
            ic.get(e + "reservoirHoldoutFPart") + "|" + ic.get(e + "reservoirHoldoutEPart") + "|"
            + ic.get(e + "regulatedRasEventName") + "|" + ic.get(e + "regulatedEventEPart") + "|"
            + ic.get(e + "unregulatedRasEventName") + "|" + ic.get(e + "rasDssOutputFilePath") + "|"
            + ic.get(e + "useResSimHoldout"));

    // An empty F part makes compute answer false, with two F part errors and then a stop message.
    List<String> got = compute(false, "Holdout", "", 2, false);
    assertEquals(4, got.size());
    assertEquals("E FIA: Unable to continue forward.", got.get(3));
    assertTrue(got.get(1).startsWith("E FIA: The output F Part") && got.get(2).startsWith("E FIA: The output F Part"));
  }

  @Test
  void aMissingLinkOrAlternativeStopsTheCompute() throws Exception {
    Path run = run("Grids");
    // With an empty links file the depth grid link is undefined; the message shows the key without
    // its escapes.
    assertEquals("E Error loading Depth Grid File\nGrid From File-Depth (Max) File is undefined. Please check the "
            + "model linking for FIA.", compute(false, "Grids", FPART, 2, false).get(1));

    // Now the link exists but its grid file was never written, so the error names the missing
    // file.
    TestWatershed.write(run.resolve("fia/inundation/Grids_model_linking.properties"), DEPTH);
    assertEquals("E Error loading Depth Grid File\nFile does not exist: " + run.toRealPath().resolve(
            "ras/ResSim01Ras00001/depth.tif") + ". Check to make sure that the linked model ran succussfully",
            compute(false, "Grids", FPART, 2, false).get(1));
    // Neither failing compute creates the runs folder.
    assertFalse(Files.exists(run.resolve("fia/runs")));

    // An unknown alternative name gives a warning, not an error.
    assertEquals("W No FIA Alternative found for CWMS Model Alternative: Nope",
            compute(false, "Nope", FPART, 2, false).get(1));
  }

  @Test
  void computeLoggerHandlerPassesRecordsByLevel() {
    List<String> got = new ArrayList<>();
    // Without RMI: Forward gets a plain method reference, so messages land in got straight away.
    ComputeLoggerHandler handler = new ComputeLoggerHandler(new Forward(got::add));
    LogRecord warning = record(Level.WARNING, "w", "hec2.fia.x");
    warning.setThrown(new IllegalStateException("cause"));
    // Records: SEVERE, WARNING with a cause, INFO with a {0} placeholder, FINE, and SEVERE from a
    // logger with no name.
    for (LogRecord r : new LogRecord[]{record(Level.SEVERE, "s", "hec2.fia.x"), warning,
            record(Level.INFO, "i {0}", "hec2.fia.x"), record(Level.FINE, "f", "hec2.fia.x"), record(Level.SEVERE, "s", null)}) {
      handler.publish(r);
    }
    // Only the first three pass: SEVERE as an error, WARNING as a warning with its cause's message
    // after a tab, INFO as a message with {0} filled; FINE and the nameless logger's record are
    // dropped.
    assertEquals(List.of("E SEVERE: s" + NL, "W WARNING: w\n\tcause" + NL, "M INFO: i 7" + NL), got);

    // After this the FINE record goes to standard output and not to the listener, so got keeps
    // three entries.
    handler.setPublishedLevels(Level.FINE);
    PrintStream stdout = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Standard output is swapped for a buffer and restored in finally, so later tests print
    // normally.
    System.setOut(new PrintStream(bytes, true));
    try {
      handler.publish(record(Level.FINE, "f", "hec2.fia.x"));
    } finally {
      System.setOut(stdout);
    }
    assertTrue(bytes.toString().contains("FINE: f" + NL));
    assertEquals(3, got.size());
  }

  private static LogRecord record(Level level, String msg, String logger) {
    LogRecord r = new LogRecord(level, msg);
    r.setLoggerName(logger);
    // Every record gets 7 as its only parameter, which fills {0} in the INFO message.
    r.setParameters(new Object[]{7});
    return r;
  }

  /** The watershed with its base project open, its fia/ copied into RUN/fia, the kind's links written. */
  private Path run(String kind, String... links) throws Exception {
    Path ws = TestWatershed.create(dir.resolve("ws"));
    // The base project is opened from ws, while compute runs on the copy under run.
    server.openProject("Test", ws.toString());
    Path run = dir.resolve("run");
    // The run folder is deleted before copying so it never keeps files from an earlier run.
    FileUtils.deleteDirectory(run.toFile());
    FileUtils.copyDirectory(ws.resolve("fia").toFile(), run.resolve("fia").toFile());
    // The links file is named after the kind; with no links given it is written empty.
    TestWatershed.write(run.resolve("fia/inundation/" + kind + "_model_linking.properties"), links);
    return run;
  }

  /** Calls compute through the stub as RTS does; gives what the listener received ("M", "W", "E" messages). */
  private List<String> compute(boolean expected, String alt, String fpart, int days, boolean cancel) throws Exception {
    ComputeOptions o = new ComputeOptions();
    o.setRunDirectory(dir.resolve("run").toString());
    o.setSimulationName("Sim");
    o.setFpart(fpart);
    o.setNameMultiplier(8);
    o.setDssFilename(dir.resolve("run/f.dss").toString());
    // The window is START minus one day, START, and START plus the given days.
    o.setRunTimeWindow(new RunTimeWindow(new HecTime(START - DAY), new HecTime(START), new HecTime(START + days * DAY)));
    ModelAlternative ma = TestWatershed.alternative(alt);
    ma.setComputeOptions(o);
    List<String> got = new CopyOnWriteArrayList<>();
    // Called through RMI while compute runs, hence the copy-on-write list.
    Sink sink = m -> {
      got.add(m);
      if (cancel && m.contains("Computing simulation")) {
        // Cancelling from inside the callback makes the cancel arrive while compute is still
        // running.
        got.add("cancel " + server.cancelCompute());
      }
    };
    try {
      // Exporting on port 0 gives the sink a stub on any free port; Forward is serialized to the
      // server with that stub, so the server's messages come back through it.
      assertEquals(expected, server.compute(ma, new Forward((Sink) UnicastRemoteObject.exportObject(sink, 0))));
    } finally {
      // Forced unexport in finally releases each call's sink even when compute or its assertion
      // fails.
      UnicastRemoteObject.unexportObject(sink, true);
    }
    return got;
  }

  interface Sink extends Remote {
    void add(String message) throws RemoteException;
  }

  /** The Serializable listener RTS would pass: forwards to the test's remote sink. */
  static final class Forward implements ComputeProgressListener, Serializable {
    private final Sink sink;

    Forward(Sink sink) {
      this.sink = sink;
    }

    public void addMessage(String m) {
      send("M " + m);
    }

    public void addWarningMessage(String m) {
      send("W " + m);
    }

    public void addErrorMessage(String m) {
      send("E " + m);
    }

    private void send(String m) {
      try {
        sink.add(m);
      } catch (RemoteException e) {
        // The listener's methods do not declare RemoteException, so a failed call is rethrown
        // unchecked.
        throw new IllegalStateException(e);
      }
    }
  }
}
