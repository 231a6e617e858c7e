/*
 * Checks the server's copyModelFiles between a base watershed and a forecast's run folder in both
 * directions, and copyFilesToEnsembleFolder, on a fresh test watershed per test. forecast builds
 * the alternative whose compute options name the run folder, and toForecast opens the base project
 * and copies it out; the boolean is true for the copy from base to forecast and false for the copy
 * back. One server on port 5166 is shared by every test, so the test that needs no open project is
 * ordered first.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.*;

import hec.heclib.util.HecTime;
import hec.model.RunTimeWindow;

import hec2.fia.plugins.rts.TestWatershed;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.EnsemblePluginServer;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FiaPluginServerCopyTest {

  static RtsJavaPluginServer server;
  @TempDir
  Path tmp;

  @BeforeAll
  static void start() throws Exception {
    server = TestWatershed.startServer(5166);
  }

  static ModelAlternative forecast(Path run) {
    ComputeOptions co = new ComputeOptions();
    co.setRunDirectory(run.toString());
    long t = 1700000000000L;
    // The middle time, one day after t, names the time window file 15Nov2023 2213 checked below.
    co.setRunTimeWindow(new RunTimeWindow(new HecTime(t), new HecTime(t + 86400000L), new HecTime(t + 2 * 86400000L)));
    ModelAlternative ma = TestWatershed.alternative("Grids");
    ma.setComputeOptions(co);
    return ma;
  }

  // a forecast's copy from the base watershed (ws) into ws/forecast/run
  Path toForecast(Path ws) throws Exception {
    Path run = ws.resolve("forecast/run");
    server.openProject("Test", ws.toString());
    assertTrue(server.copyModelFiles(forecast(run), ws.toString(), true));
    return run;
  }

  @Test
  @Order(1)
  void copyNeedsAProjectAndComputeOptions() throws Exception {
    Path ws = TestWatershed.create(tmp.resolve("ws"));
    // No project is open yet, so both directions answer false.
    assertFalse(server.copyModelFiles(forecast(tmp.resolve("run")), ws.toString(), true));
    assertFalse(server.copyModelFiles(forecast(tmp.resolve("run")), tmp.resolve("run").toString(), false));
    server.openProject("Test", ws.toString());
    // An alternative with no compute options fails on the server and comes back as a
    // RemoteException.
    assertThrows(RemoteException.class, () -> server.copyModelFiles(TestWatershed.alternative("Grids"), ws.toString(), true));
    // None of the failed copies made the run folder.
    assertFalse(Files.exists(tmp.resolve("run")));
  }

  @Test
  void copyModelFilesToTheForecastAndBack() throws Exception {
    Path ws = TestWatershed.create(tmp.resolve("ws"));
    Path run = toForecast(ws);
    Path dem = ws.resolve("fia/maps/dem.tif");
    // Terrain maps are not copied; the forecast's terrain manager points at the base's dem.tif.
    assertEquals(dem.toString(), TestWatershed.properties(run.resolve("fia/terrain/T.tm")).getProperty("mapPath"));
    assertTrue(Files.isRegularFile(run.resolve("fia/time windows/15Nov2023 2213.tw")));
    assertTrue(Files.isRegularFile(run.resolve("fia/alternatives/Grids.alt")));

    Files.writeString(run.resolve("fia/alternatives/Grids.alt"), "name=Grids\ndescription=forecast\n");
    // Repoints the forecast terrain at a path in the run folder, to show that the copy back keeps
    // the base's terrain path.
    TestWatershed.write(run.resolve("fia/terrain/T.tm"), "name=Terrain", "mapPath=" + run.resolve("fia/maps/dem.tif"));
    assertTrue(server.copyModelFiles(forecast(run), run.toString(), false));
    // The copy back reaches the open project: its Grids alternative now has the forecast
    // description.
    assertEquals("forecast", server.getModelAlternatives(null).stream()
            .filter(m -> m.getName().equals("Grids")).findFirst().get().getDescription());
    assertTrue(Files.isRegularFile(dem));
    assertEquals(dem.toString(), TestWatershed.properties(ws.resolve("fia/terrain/T.tm")).getProperty("mapPath"));
  }

  @Test
  void runsBakAndTerrainFilesAreLeftOut() throws Exception {
    Path ws = TestWatershed.create(tmp.resolve("ws"));
    TestWatershed.write(ws.resolve("fia/runs/Sim/out.txt"), "base output");
    TestWatershed.write(ws.resolve("fia/alternatives/Grids.alt.bak"), "old");
    TestWatershed.write(ws.resolve("holdout/other.dbf"), "other");
    Path run = toForecast(ws);
    // Run outputs, .bak files, the terrain map files and a holdout file no manager refers to are
    // not copied.
    for (String left : new String[]{"fia/runs/Sim", "fia/alternatives/Grids.alt.bak", "fia/maps/dem.tif", "fia/maps/dem.tfw", "holdout/other.dbf"}) {
      assertFalse(Files.exists(run.resolve(left)), left);
    }
    // The referenced holdout distribution and the .dbf beside it are copied.
    assertTrue(Files.isRegularFile(run.resolve("holdout/dist.shp")));
    assertTrue(Files.isRegularFile(run.resolve("holdout/dist.dbf")));

    TestWatershed.write(run.resolve("fia/runs/Sim/result.txt"), "forecast output");
    TestWatershed.write(run.resolve("fia/terrain/T.tm.bak"), "old");
    assertTrue(server.copyModelFiles(forecast(run), run.toString(), false));
    // The copy back also leaves out run outputs and .bak files.
    assertFalse(Files.exists(ws.resolve("fia/runs/Sim/result.txt")));
    assertFalse(Files.exists(ws.resolve("fia/terrain/T.tm.bak")));
  }

  @Test
  void holdoutOutsideTheWatershedIsRepointed() throws Exception {
    Path ws = TestWatershed.create(tmp.resolve("ws"));
    TestWatershed.write(tmp.resolve("ext/dist.shp"), "dist");
    // From fia/shp this path reaches tmp/ext, outside the watershed.
    TestWatershed.write(ws.resolve("fia/shp/ccp.ccp"), "name=Points", "holdoutDistribution=../../../ext/dist.shp");
    Path run = toForecast(ws);
    Path shp = run.resolve("fia/shp");
    // The copied path is rewritten so it still resolves, from run/fia/shp, to the original file.
    assertEquals(tmp.resolve("ext/dist.shp"), shp.resolve(TestWatershed.properties(shp.resolve("ccp.ccp")).getProperty("holdoutDistribution")).normalize());
    assertFalse(Files.exists(run.resolve("ext")));
  }

  @Test
  void copyFilesToEnsembleFolderKeepsTheSourceTerrain() throws Exception {
    Path fc = TestWatershed.create(tmp.resolve("fc"));
    Path ens = fc.resolve("EnsembleRuns/1");
    // The server stub also implements EnsemblePluginServer.
    assertTrue(((EnsemblePluginServer) server).copyFilesToEnsembleFolder(fc.toString(), ens.toString()));
    assertTrue(Files.isRegularFile(ens.resolve("fia/Test.prj")));
    // Unlike copyModelFiles, the ensemble copy includes the terrain map, yet the terrain manager's
    // mapPath, once normalized, still points at the source's dem.tif.
    assertTrue(Files.isRegularFile(ens.resolve("fia/maps/dem.tif")));
    assertEquals(fc.resolve("fia/maps/dem.tif"), Path.of(TestWatershed.properties(ens.resolve("fia/terrain/T.tm")).getProperty("mapPath")).normalize());
  }
}
