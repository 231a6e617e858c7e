/*
 * Tests importing another watershed's FIA project into the open one, and passing map selections
 * between RTS and FIA through the server. The server is started once on its own port, and one
 * handler on the "hec2" logger keeps every message so the import window's log line can be checked.
 * The import tests build a second watershed with other() and hand its workspace file over in
 * ImportOptions. The selection test puts a FiaPluginClient on the server in this JVM, then counts
 * which calls each listener receives and from which side.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;
import hec.map.selection.GraphicElementSelector;

import hec2.fia.plugins.rts.FiaPluginClient;
import hec2.fia.plugins.rts.TestWatershed;
import hec2.plugin.ImportOptions;
import hec2.plugin.PluginException;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.rts.plugin.java.RtsJavaPluginServer;
import hec2.windows.WindowManager;

import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** S14 import and S16 selection on the server RTS reaches over RMI (started in this JVM, so FIA's side shows). */
class FiaPluginServerImportSelectionTest {

  private static final Logger HEC2 = Logger.getLogger("hec2");
  private static final List<String> LOG = new CopyOnWriteArrayList<>();
  private static RtsJavaPluginServer server;

  @BeforeAll
  static void start() throws Exception {
    // A handler on the parent "hec2" logger also receives records from its child loggers. It keeps
    // only the message and writes nothing out.
    HEC2.addHandler(new StreamHandler() {
      @Override
      public void publish(LogRecord r) {
        LOG.add(r.getMessage());
      }
    });
    server = TestWatershed.startServer(5169);
  }

  @Test
  void importDataCopiesAnotherWatershedsFiaProjectIntoTheBase(@TempDir Path tmp) throws Exception {
    Path base = TestWatershed.create(tmp.resolve("base"));
    server.openProject("Test", base.toString());
    assertTrue(server.importData(options(other(tmp.resolve("other")))));
    Properties prj = TestWatershed.properties(base.resolve("fia/Test.prj"));
    // The other project's CRS, its alternative entry and its map entry are all merged into the
    // base project file.
    assertEquals("PROJCS[\"Other\"]", prj.getProperty("crs.wkt"));
    // containsValue is used because the index of the new manager entry in the base project is not
    // fixed.
    assertTrue(prj.containsValue("alternatives/Imported.alt"));
    assertEquals("maps/aerial.tif", prj.getProperty("map.0.path"));
    assertTrue(Files.exists(base.resolve("fia/maps/aerial.tif")));
    // The copied alternative is expected to get the description IMPORTED, although other() gives
    // it only a name.
    assertEquals("IMPORTED", TestWatershed.properties(base.resolve("fia/alternatives/Imported.alt")).getProperty("description"));
    assertTrue(server.getModelAlternatives(null).stream().anyMatch(ma -> ma.getName().equals("Imported")));
  }

  @Test
  void importDataIsFalseWithoutAnFiaProjectAndFailsWhenACopyFails(@TempDir Path tmp) throws Exception {
    Path base = TestWatershed.create(tmp.resolve("base"));
    server.openProject("Test", base.toString());
    // A workspace whose folder has no FIA project makes importData return false rather than throw.
    assertFalse(server.importData(options(tmp.resolve("bare/Bare.wksp"))));
    // A directory at the alternative's target path makes its copy fail.
    Files.createDirectories(base.resolve("fia/alternatives/Imported.alt/taken"));
    PluginException e = assertThrows(PluginException.class, () -> server.importData(options(other(tmp.resolve("other")))));
    assertTrue(e.getMessage().contains("Imported.alt"), e.getMessage());
    // After the failed copy the base project file has no CRS, so it was left unmerged.
    assertNull(TestWatershed.properties(base.resolve("fia/Test.prj")).getProperty("crs.wkt"));
  }

  @Test
  void importDataShowsTheImportWindowOnTheCurrentProject(@TempDir Path tmp) throws Exception {
    server.openProject("Test", TestWatershed.create(tmp).toString());
    server.importData();
    // An empty task run with invokeAndWait returns only after the event thread has handled the
    // work importData queued, so the dialog is showing before it is looked up.
    SwingUtilities.invokeAndWait(() -> { });
    JDialog dialog = (JDialog) Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isVisible()
        && "Import Alternatives".equals(((JDialog) w).getTitle())).findFirst().orElseThrow();
    assertFalse(dialog.isModal());
    assertSame(WindowManager.getDefault().getMainWindow(), dialog.getOwner());
    assertTrue(LOG.stream().anyMatch(m -> m.startsWith("Import Alternatives: project: Test; managers: Grids (")), LOG::toString);
    // Disposed so the window does not stay open into later tests.
    dialog.dispose();
  }

  @Test
  void selectionsPassBetweenRtsAndFiaWithoutEcho() throws Exception {
    // startServer is overridden to use the server already running in this JVM and to hook up the
    // selection callbacks, as the comment below says.
    FiaPluginClient client = new FiaPluginClient(5169) {
      @Override
      protected boolean startServer() { // as the host does once FIA is bound
        _javaServer = server;
        hookupSelectionCallbacks();
        return true;
      }
    };
    GraphicElementSelector fiaMap = GraphicElementSelector.getInstance();
    Calls fia = new Calls();
    Calls rts = new Calls();
    fiaMap.addListener(fia);
    client.addListener(rts);
    // An empty selection is enough, since only the names of the calls received are recorded.
    GraphicElementSelectionEvent e = new GraphicElementSelectionEvent(List.of());
    // made in RTS: handed to the plug-in's selection listener, which calls the server's three calls
    GraphicElementSelectionEventListener rtsMap = client.getSelectionListener();
    // Each of the three calls should reach both FIA's map and the client's listeners.
    rtsMap.selectionChange(e);
    rtsMap.addToSelection(e);
    rtsMap.clearSelection(e);
    List<String> three = List.of("selectionChange", "addToSelection", "clearSelection");
    assertEquals(three, fia.calls);
    assertEquals(three, rts.calls);
    // made in FIA's map: reaches RTS through the client's callbacks, not back to FIA
    fia.calls.clear();
    rts.calls.clear();
    // FIA's map passes fia as the source, and fia is expected to get nothing back from it.
    fiaMap.selectionChange(fia, e);
    assertEquals(List.of("selectionChange"), rts.calls);
    assertEquals(List.of(), fia.calls);
    // listeners removed from the client and the server get nothing more
    TestWatershed.RecordingListener direct = new TestWatershed.RecordingListener();
    // Exported on an anonymous port (0) so the server can call it over RMI.
    UnicastRemoteObject.exportObject(direct, 0);
    RmiGraphicElementSelectionNotifier notifier = (RmiGraphicElementSelectionNotifier) server;
    notifier.addListener(direct);
    client.removeListener(rts);
    fiaMap.selectionChange(fia, e);
    notifier.removeListener(direct);
    fiaMap.selectionChange(fia, e);
    // Only the selection made while direct was registered reached it. rts keeps just the one call
    // from before it was removed from the client.
    assertEquals(1, direct.events.size());
    assertEquals(List.of("selectionChange"), rts.calls);
  }

  /** Another watershed whose fia/ holds an alternative, a map and a CRS; returns a file in its folder. */
  private static Path other(Path dir) throws IOException {
    // A project file with one alternative manager, one map and a CRS, which the import is expected
    // to merge into the base project.
    TestWatershed.write(dir.resolve("fia/Other.prj"), "manager.count=1", "manager.0.file=alternatives/Imported.alt",
        "manager.0.class=hec2.fia.alternative.model.Alternative", "map.count=1", "map.0.path=maps/aerial.tif",
        "crs.wkt=PROJCS[\"Other\"]");
    TestWatershed.write(dir.resolve("fia/alternatives/Imported.alt"), "name=Imported");
    TestWatershed.write(dir.resolve("fia/maps/aerial.tif"), "image");
    // Other.wksp itself is never written; the test only uses its path, whose folder holds fia/.
    return dir.resolve("Other.wksp");
  }

  /**
   * Only the workspace file is set on the options.
   */
  private static ImportOptions options(Path workspaceFile) {
    ImportOptions options = new ImportOptions();
    options.setWorkspaceFile(workspaceFile.toString());
    return options;
  }

  /** A plain listener that keeps which call it got. */
  static class Calls implements GraphicElementSelectionEventListener {
    /**
     * A copy-on-write list, so calls recorded on another thread while the test reads or clears it
     * raise no ConcurrentModificationException.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();

    public void selectionChange(GraphicElementSelectionEvent e) {
      calls.add("selectionChange");
    }

    public void addToSelection(GraphicElementSelectionEvent e) {
      calls.add("addToSelection");
    }

    public void clearSelection(GraphicElementSelectionEvent e) {
      calls.add("clearSelection");
    }
  }
}
