package hec2.fia.plugins.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.selection.GraphicElementSelectionEvent;

import hec2.plugin.event.selection.RmiGraphicElementSelection;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client as HEC-RTS loads it: it starts the server process and talks to it over RMI. */
class FiaPluginClientTest {

  /**
   * A port different from the ones the other test classes use, so their registries do not clash.
   */
  private static final int PORT = 5161;
  private static FiaPluginClient client;
  @TempDir
  static Path tmp;

  @BeforeAll
  static void loadPlugin() {
    // a temp folder with no trailing separator, as on Linux
    System.setProperty("java.io.tmpdir", tmp.toString());
    // The constructor alone must register the plugin, unpack the template and start the server;
    // the test calls nothing else before checking these.
    client = new FiaPluginClient(PORT);
  }

  @Test
  void startRegistersThePluginAndBringsTheServerUpWithSelectionCallbacks() throws Exception {
    assertTrue(RtsPluginManager.getPlugins().contains(client));
    assertEquals("FIA", client.getName());
    assertEquals("HEC-FIA Flood Impact Analysis", client.getProgramOrderItem().getDescription());
    assertEquals("FIA", client.getProgramOrderItem().getShortName());
    assertNotNull(FiaPluginClient.class.getResource(client.getProgramOrderItem().getIcon()));
    // Found only if the client puts a separator between tmpdir and "FIA-Plugin", since tmpdir was
    // set without a trailing one.
    assertTrue(Files.exists(tmp.resolve("FIA-Plugin/rts/fiaserver.template")));
    assertTrue(client.isServerAlive());

    // Looked up by the name "FIA" on the loopback registry at the client's port, as RTS does.
    RtsJavaPluginServer server = (RtsJavaPluginServer) LocateRegistry.getRegistry("127.0.0.1", PORT).lookup("FIA");
    assertEquals("3.2", server.getVersion());

    // a selection in the server comes back to RTS's listeners through the hooked-up callback
    TestWatershed.RecordingListener rts = new TestWatershed.RecordingListener();
    client.addListener(rts);
    ((RmiGraphicElementSelection) server).selectionChange(new GraphicElementSelectionEvent(List.of()));
    // One event shows the callback from the server to the client's listeners is hooked up.
    assertEquals(1, rts.events.size());
  }
}
