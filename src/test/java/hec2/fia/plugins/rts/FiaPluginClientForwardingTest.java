/*
 * Drives one FiaPluginClient, built once for the class on port 5170, against a fresh test
 * watershed in each test, and checks its answers and failures. A handler on the "hec2" logger
 * copies each record into LOG, which is emptied before every test, so assertions can see what the
 * client logged, including exceptions carried back from the server. The second test also builds a
 * client whose server never starts, to check its empty answers.
 */
package hec2.fia.plugins.rts;

import static org.junit.jupiter.api.Assertions.*;

import hec.lang.ImportException;
import hec.map.selection.GraphicElementSelectionEvent;

import hec2.fia.plugins.rts.server.FiaPluginServer;
import hec2.map.GraphicElement;
import hec2.plugin.event.selection.RmiGraphicElementSelection;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** C2: the client RTS loads passes its calls to the server it started as its own process. */
class FiaPluginClientForwardingTest {

  /**
   * A handler on this parent logger receives records published by any logger whose name starts
   * with "hec2." in this JVM.
   */
  private static final Logger HEC2 = Logger.getLogger("hec2");
  /**
   * Copy-on-write, so records added while a test streams the list do not break the iteration.
   */
  private static final List<LogRecord> LOG = new CopyOnWriteArrayList<>();
  private static FiaPluginClient client;

  @BeforeAll
  static void loadPlugin() {
    HEC2.addHandler(new StreamHandler() {
      @Override
      public void publish(LogRecord r) {
        LOG.add(r);
      }
    });
    client = new FiaPluginClient(5170);
  }

  @BeforeEach
  void clearLog() {
    LOG.clear();
  }

  @Test
  void callsReachTheServerAndBringBackItsAnswer(@TempDir Path tmp) throws Exception {
    Path ws = TestWatershed.create(tmp.resolve("ws"));
    // The project is opened on the server stub directly; the client's calls below all act on this
    // open project.
    client.getJavaPluginServer().openProject("Test", ws.toString());
    assertEquals("fia", client.getDirectory());
    List<GraphicElement> elements = client.getGraphicElements(TestWatershed.alternative("Grids"));
    // The Grids alternative of the test watershed gives two graphic elements.
    assertEquals(2, elements.size());
    assertTrue(client.displayEditor(elements.get(0)));
    // A null alternative gives an empty list rather than an exception.
    assertEquals(List.of(), client.getGraphicElements(null));
    client.editAction("AlternativeEditor", TestWatershed.alternative("Grids"));
    client.importData();
    // LOG's text is the failure message, so a record with an exception shows up in the report.
    assertTrue(LOG.stream().noneMatch(r -> r.getThrown() != null), LOG::toString);
    assertTrue(LOG.stream().anyMatch(r -> r.getMessage().equals("Updated the project tree after an import by FIA")));
    // Importing from the other watershed copies its Imported.alt into this project's fia folder.
    assertTrue(client.importWatershed(null, other(tmp.resolve("other")), null));
    assertTrue(Files.exists(ws.resolve("fia/Imported.alt")));
    assertTrue(client.copyFilesToEnsembleFolder(ws.toString(), tmp.resolve("ens").toString()));
    assertTrue(Files.exists(tmp.resolve("ens/fia/Test.prj")));
    // a listener removed from the client gets no more of the server's selections
    TestWatershed.RecordingListener rts = new TestWatershed.RecordingListener();
    // The server stub also implements RmiGraphicElementSelection, which lets the test fire
    // selections as the server would.
    RmiGraphicElementSelection fia = (RmiGraphicElementSelection) client.getJavaPluginServer();
    client.addListener(rts);
    fia.selectionChange(new GraphicElementSelectionEvent(List.of()));
    client.removeListener(rts);
    fia.clearSelection(new GraphicElementSelectionEvent(List.of()));
    // Only the selectionChange sent before removeListener arrives; the clearSelection after it is
    // not delivered.
    assertEquals(1, rts.events.size());
  }

  @Test
  void serverFailuresAreLoggedOrAnImportExceptionAndNoServerGivesEmptyAnswers(@TempDir Path tmp) throws Exception {
    Path ws = TestWatershed.create(tmp.resolve("ws"));
    client.getJavaPluginServer().openProject("Test", ws.toString());
    // A watershed file whose folder has no FIA project makes the import answer false.
    assertFalse(client.importWatershed(null, tmp.resolve("bare/Bare.wksp").toFile(), null));
    client.editAction("AlternativeEditor", null);
    // The first logged failure has a stack trace that starts in FiaPluginServer, so the exception
    // was raised in the server and then logged on this side.
    LogRecord failed = LOG.stream().filter(r -> r.getThrown() != null).findFirst().orElseThrow();
    assertEquals(FiaPluginServer.class.getName(), failed.getThrown().getStackTrace()[0].getClassName());
    // A non-empty folder at the target path of Imported.alt makes the copy fail, which the client
    // reports as an ImportException naming that file.
    Files.createDirectories(ws.resolve("fia/Imported.alt/taken"));
    ImportException e = assertThrows(ImportException.class, () -> client.importWatershed(null, other(tmp.resolve("other")), null));
    assertTrue(e.getMessage().contains("Imported.alt"), e.getMessage());
    // Overriding startServer to return false gives a client with no server; its calls then fall
    // back to an empty directory name and an empty list.
    FiaPluginClient down = new FiaPluginClient(5170) {
      @Override
      protected boolean startServer() {
        return false;
      }
    };
    assertEquals("", down.getDirectory());
    assertEquals(List.of(), down.getGraphicElements(TestWatershed.alternative("Grids")));
  }

  /** Another watershed with an FIA project of one alternative; returns a file in its folder. */
  private static File other(Path dir) throws IOException {
    // The .prj lists one manager whose file is Imported.alt, the name the imports above expect to
    // find in fia.
    TestWatershed.write(dir.resolve("fia/Other.prj"), "manager.count=1", "manager.0.file=Imported.alt",
        "manager.0.class=hec2.fia.alternative.model.Alternative");
    TestWatershed.write(dir.resolve("fia/Imported.alt"), "name=Imported");
    return dir.resolve("Other.wksp").toFile();
  }
}
