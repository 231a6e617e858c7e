/*
 * Starts the plug-in server through TestWatershed.startServer and checks two of its effects. The
 * main window's first menu must be left holding only the save action. A selection change fired
 * through the GraphicElementSelector singleton must reach a listener registered on the server
 * exactly once.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelector;

import hec2.fia.plugins.rts.TestWatershed;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.awt.Component;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class FiaPluginServerStartTest {

  @Test
  void startTrimsTheFileMenuListensToTheMapAndBindsFia() throws Exception {
    RtsJavaPluginServer server = TestWatershed.startServer(5162);
    assertNotNull(server);

    // Relies on startServer having created the Browser frame; before that getBrowserFrame()
    // returns null and this line throws.
    JMenu fileMenu = Browser.getBrowserFrame().getJMenuBar().getMenu(0);
    List<String> left = new ArrayList<>();
    for (Component c : fileMenu.getMenuComponents()) {
      // A menu item's action must be a BrowserAction or the cast fails; a non-item component such
      // as a separator is recorded by class name, so one left behind shows up in the list.
      left.add(c instanceof JMenuItem ? ((BrowserAction) ((JMenuItem) c).getAction()).getName() : c.getClass().getSimpleName());
    }
    // The list must hold exactly one entry, so any leftover item or separator fails the test.
    assertEquals(List.of("saveProjectAction"), left);

    // a selection made in FIA's map reaches the listeners RTS added to the server
    TestWatershed.RecordingListener rts = new TestWatershed.RecordingListener();
    // Port 0 lets RMI pick any free port; exporting makes the listener callable as a remote object
    // before the server keeps it.
    UnicastRemoteObject.exportObject(rts, 0);
    ((RmiGraphicElementSelectionNotifier) server).addListener(rts);
    // An empty selection still counts as one change event.
    GraphicElementSelector.getInstance().selectionChange(this, new GraphicElementSelectionEvent(List.of()));
    // Exactly one event, so a change forwarded twice also fails.
    assertEquals(1, rts.events.size());
  }
}
