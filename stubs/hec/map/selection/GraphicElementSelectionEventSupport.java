// Stand-in for HEC's map selection listener list (hec.map.selection.GraphicElementSelectionEventSupport), written from the plug-in's calls.
package hec.map.selection;

import java.rmi.RemoteException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Passes each selection call to every listener but its source. A call that arrives while this
 * support is already passing one on (the echo coming back from the other process, on another
 * thread) is ignored.
 */
public class GraphicElementSelectionEventSupport implements GraphicElementSelectionEventListener {
  private final List<GraphicElementSelectionEventListener> listeners = new CopyOnWriteArrayList<>();
  private final AtomicBoolean passing = new AtomicBoolean();

  private interface Call {
    void to(GraphicElementSelectionEventListener listener) throws RemoteException;
  }

  public void addListener(GraphicElementSelectionEventListener listener) {
    if (listener != null && !listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void removeListener(GraphicElementSelectionEventListener listener) {
    listeners.remove(listener);
  }

  @Override
  public void selectionChange(GraphicElementSelectionEvent event) {
    selectionChange(null, event);
  }

  @Override
  public void addToSelection(GraphicElementSelectionEvent event) {
    addToSelection(null, event);
  }

  @Override
  public void clearSelection(GraphicElementSelectionEvent event) {
    clearSelection(null, event);
  }

  public void selectionChange(Object source, GraphicElementSelectionEvent event) {
    pass(source, l -> l.selectionChange(event));
  }

  public void addToSelection(Object source, GraphicElementSelectionEvent event) {
    pass(source, l -> l.addToSelection(event));
  }

  public void clearSelection(Object source, GraphicElementSelectionEvent event) {
    pass(source, l -> l.clearSelection(event));
  }

  private void pass(Object source, Call call) {
    if (!passing.compareAndSet(false, true)) {
      return; // the echo of the call being passed on
    }
    try {
      for (GraphicElementSelectionEventListener listener : listeners) {
        if (source != null && (listener == source || listener.equals(source))) {
          continue;
        }
        try {
          call.to(listener);
        } catch (Exception e) {
          Logger.getLogger(GraphicElementSelectionEventSupport.class.getName()).log(Level.WARNING,
                  "Selection listener failed: " + listener, e);
        }
      }
    } finally {
      passing.set(false);
    }
  }
}
