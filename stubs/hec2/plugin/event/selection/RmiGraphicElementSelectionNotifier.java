// Stand-in for HEC-RTS's remote selection notifier (hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier), written from the plug-in's calls.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEventListener;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiGraphicElementSelectionNotifier extends Remote {
  void addListener(GraphicElementSelectionEventListener listener) throws RemoteException;

  void removeListener(GraphicElementSelectionEventListener listener) throws RemoteException;
}
