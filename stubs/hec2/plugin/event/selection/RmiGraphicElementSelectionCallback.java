// Stand-in for HEC-RTS's selection callback of a client plug-in (hec2.plugin.event.selection.RmiGraphicElementSelectionCallback), written from the plug-in's calls.
package hec2.plugin.event.selection;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventSupport;

/** Hands selections that come from the server to its destination, naming its source as theirs. */
public class RmiGraphicElementSelectionCallback {
  private GraphicElementSelectionEventSupport destination;
  private Object source;

  public void setDestination(GraphicElementSelectionEventSupport destination) {
    this.destination = destination;
  }

  public void setSource(Object source) {
    this.source = source;
  }

  public void selectionChange(GraphicElementSelectionEvent event) {
    if (destination != null) {
      destination.selectionChange(source, event);
    }
  }

  public void addToSelection(GraphicElementSelectionEvent event) {
    if (destination != null) {
      destination.addToSelection(source, event);
    }
  }

  public void clearSelection(GraphicElementSelectionEvent event) {
    if (destination != null) {
      destination.clearSelection(source, event);
    }
  }
}
