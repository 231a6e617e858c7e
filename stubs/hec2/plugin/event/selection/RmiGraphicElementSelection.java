// Stand-in for HEC-RTS's remote selection receiver (hec2.plugin.event.selection.RmiGraphicElementSelection), written from the plug-in's calls.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEvent;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiGraphicElementSelection extends Remote {
  void selectionChange(GraphicElementSelectionEvent event) throws RemoteException;

  void addToSelection(GraphicElementSelectionEvent event) throws RemoteException;

  void clearSelection(GraphicElementSelectionEvent event) throws RemoteException;
}
