/*
 * Drives the server's project calls (create, open, list alternatives, add and remove maps, save,
 * display, close forecast, close) against watershed folders that TestWatershed builds in JUnit
 * temp folders. One server is started in @BeforeAll and shared by every test, so project state
 * carries from one test to the next. OrderAnnotation runs the @Order(1) test before the
 * unannotated ones, which is why that test can expect no open project. Results are checked through
 * return values, the .prj files written and the shared Browser frame.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.*;

import com.rma.client.Browser;
import com.rma.model.Project;

import hec2.fia.plugins.rts.FiaPluginMessages;
import hec2.fia.plugins.rts.TestWatershed;
import hec2.plugin.PluginException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Project jobs as RTS calls them on the server over RMI. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ProjectJobsTest {

  private static RtsJavaPluginServer server;

  @BeforeAll
  static void start() throws Exception {
    server = TestWatershed.startServer(5163);
  }

  @Test
  void createProjectMakesThePrjAndRefusesASecond(@TempDir Path ws) throws Exception {
    // The project goes into the watershed's fia subfolder: "New" gives ws/fia/New.prj.
    assertTrue(server.createProject("New", ws.toString(), 1, 0));
    assertTrue(Files.isRegularFile(ws.resolve("fia/New.prj")));
    assertEquals("New", server.getProjectName());
    // A second createProject in the same watershed throws, and nothing is written for it.
    assertThrows(PluginException.class, () -> server.createProject("Other", ws.toString(), 1, 0));
    assertFalse(Files.exists(ws.resolve("fia/Other.prj")));
  }

  @Test
  void openProjectOpensThePrjInFiaOrSaysThereIsNone(@TempDir Path dir) throws Exception {
    // The name passed is ignored for the result: the project opened is "Test", the .prj found
    // under ws/fia.
    assertTrue(server.openProject("Any", TestWatershed.create(dir.resolve("ws")).toString()));
    assertEquals("Test", server.getProjectName());
    String none = dir.resolve("none").toString();
    PluginException e = assertThrows(PluginException.class, () -> server.openProject("Any", none));
    // The expected message names the folder searched, the given path plus "/fia".
    assertEquals(MessageFormat.format(FiaPluginMessages.getString("Plugin.FIA.Server.OpenProject.NoProject.label"),
            none + "/fia"), e.getMessage());
  }

  @Test
  @Order(1)
  void modelAlternativesAreTheBaseProjectsAlternatives(@TempDir Path ws) throws Exception {
    // Only holds while no project is open yet, so this test depends on running first: null project
    // gives an empty list and a null name.
    assertEquals(List.of(), server.getModelAlternatives(null));
    assertNull(server.getProjectName());
    server.openProject("Test", TestWatershed.create(ws).toString());
    List<ModelAlternative> alts = server.getModelAlternatives(null);
    // All seven alternatives in this exact order; a change in the order fails the test.
    assertEquals(List.of("Grids", "CrossSections", "GridsCrossSections", "CCP", "Holdout", "HoldoutGrids", "Empty"),
            alts.stream().map(ModelAlternative::getName).toList());
    assertEquals("Grids alternative", alts.get(0).getDescription());
    for (ModelAlternative a : alts) {
      // Each filename is built as ws/fia/alternatives/NAME.alt, e.g. Grids gives
      // fia/alternatives/Grids.alt.
      assertEquals(ws.resolve("fia/alternatives/" + a.getName() + ".alt").toString(), a.getFilename());
      assertEquals("FIA", a.getProgram());
    }
  }

  @Test
  void projectCallsShowSaveMapAndCloseTheProjects(@TempDir Path dir) throws Exception {
    Path ws = TestWatershed.create(dir.resolve("ws"));
    Path run = TestWatershed.create(dir.resolve("run"));
    server.openProject("Test", ws.toString());
    assertEquals("3.2", server.getVersion());
    assertEquals("fia", server.getDirectory());

    String map = ws.resolve("fia/maps/dem.tif").toString();
    server.addMap(map);
    // The file none.tif does not exist, and the map.count of 1 below shows it is not recorded.
    server.addMap(ws.resolve("fia/maps/none.tif").toString());
    assertTrue(server.saveProject());
    assertEquals("1", TestWatershed.properties(ws.resolve("fia/Test.prj")).getProperty("map.count"));
    // The map inside the project folder is stored relative to it as maps/dem.tif.
    assertEquals("maps/dem.tif", TestWatershed.properties(ws.resolve("fia/Test.prj")).getProperty("map.0.path"));
    server.removeMap(map);
    server.saveProject();
    assertEquals("0", TestWatershed.properties(ws.resolve("fia/Test.prj")).getProperty("map.count"));

    Browser browser = Browser.getBrowserFrame();
    // Showing a base alternative makes the frame visible and its current project the watershed's
    // own Test.prj.
    assertTrue(server.displayApplication(TestWatershed.alternative("Grids")));
    assertTrue(browser.isVisible());
    assertEquals("Test", shownName());
    assertEquals(ws.resolve("fia/Test.prj").toFile(), browser.getCurrentProject().getProjectFile());

    ModelAlternative forecast = TestWatershed.alternative("Grids");
    forecast.setComputeOptions(new ComputeOptions());
    // With a run directory set, the project shown is the copy under run/fia instead.
    forecast.getComputeOptions().setRunDirectory(run.toString());
    server.displayApplication(forecast);
    Project shown = browser.getCurrentProject();
    assertEquals(run.resolve("fia/Test.prj").toFile(), shown.getProjectFile());
    // Closing the forecast for the base watershed must leave the run copy open; only the run path
    // closes it and resets the tab label.
    server.closeForecast(ws.toString());
    assertFalse(shown.isClosed());
    assertTrue(server.closeForecast(run.toString()));
    assertTrue(shown.isClosed());
    assertEquals("No project", shownName());

    server.closeProject();
    assertEquals(List.of(), server.getModelAlternatives(null));
    // Passes only if adding a map with no open project does not throw.
    server.addMap(map); // no current project: nothing to add to
  }

  private static String shownName() {
    // The label is the first component of the project tab, where the frame shows the current
    // project's name.
    return ((JLabel) Browser.getBrowserFrame().getProjectTab().getComponent(0)).getText();
  }
}
