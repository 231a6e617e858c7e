// Stand-in for HEC-RTS's remote selection listener wrapper (hec2.plugin.event.selection.RmiSelectionWrapper), written from the plug-in's calls.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;

/** A listener exported over RMI (on localhost) that forwards the selection calls to what it wraps. */
public class RmiSelectionWrapper extends UnicastRemoteObject implements GraphicElementSelectionEventListener {
  private static final RMIServerSocketFactory LOOPBACK =
          port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

  static {
    if (System.getProperty("java.rmi.server.hostname") == null) {
      System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
    }
  }

  private final RmiGraphicElementSelectionCallback callback;
  private final RmiGraphicElementSelection selection;

  public RmiSelectionWrapper(RmiGraphicElementSelectionCallback callback) throws RemoteException {
    super(0, null, LOOPBACK);
    this.callback = callback;
    this.selection = null;
  }

  public RmiSelectionWrapper(RmiGraphicElementSelection selection) throws RemoteException {
    super(0, null, LOOPBACK);
    this.callback = null;
    this.selection = selection;
  }

  @Override
  public void selectionChange(GraphicElementSelectionEvent event) throws RemoteException {
    if (callback != null) {
      callback.selectionChange(event);
    } else {
      selection.selectionChange(event);
    }
  }

  @Override
  public void addToSelection(GraphicElementSelectionEvent event) throws RemoteException {
    if (callback != null) {
      callback.addToSelection(event);
    } else {
      selection.addToSelection(event);
    }
  }

  @Override
  public void clearSelection(GraphicElementSelectionEvent event) throws RemoteException {
    if (callback != null) {
      callback.clearSelection(event);
    } else {
      selection.clearSelection(event);
    }
  }
}
