// Stand-in for HEC's map selection listener (hec.map.selection.GraphicElementSelectionEventListener), written from the plug-in's calls.
package hec.map.selection;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GraphicElementSelectionEventListener extends Remote {
  void selectionChange(GraphicElementSelectionEvent event) throws RemoteException;

  void addToSelection(GraphicElementSelectionEvent event) throws RemoteException;

  void clearSelection(GraphicElementSelectionEvent event) throws RemoteException;
}
