// Stand-in for HEC's map selection event (hec.map.selection.GraphicElementSelectionEvent), written from the plug-in's calls.
package hec.map.selection;

import hec2.map.GraphicElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GraphicElementSelectionEvent implements Serializable {
  private final ArrayList<GraphicElement> graphicElements;

  public GraphicElementSelectionEvent(List<? extends GraphicElement> graphicElements) {
    this.graphicElements = graphicElements == null ? new ArrayList<>() : new ArrayList<>(graphicElements);
  }

  public List<GraphicElement> getGraphicElements() {
    return graphicElements;
  }

  @Override
  public String toString() {
    return "GraphicElementSelectionEvent" + graphicElements;
  }
}
