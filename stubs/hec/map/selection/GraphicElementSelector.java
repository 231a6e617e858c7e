// Stand-in for HEC-FIA's map selection (hec.map.selection.GraphicElementSelector), written from the plug-in's calls.
package hec.map.selection;

/**
 * FIA's map selection. Adding a GraphicElementSelectionEventSupport as a listener also registers
 * the selector on that support, so that selections flow both ways.
 */
public class GraphicElementSelector extends GraphicElementSelectionEventSupport {
  private static final GraphicElementSelector INSTANCE = new GraphicElementSelector();

  public static GraphicElementSelector getInstance() {
    return INSTANCE;
  }

  private GraphicElementSelector() {
  }

  @Override
  public void addListener(GraphicElementSelectionEventListener listener) {
    super.addListener(listener);
    if (listener instanceof GraphicElementSelectionEventSupport && listener != this) {
      ((GraphicElementSelectionEventSupport) listener).addListener(this);
    }
  }

  @Override
  public void removeListener(GraphicElementSelectionEventListener listener) {
    super.removeListener(listener);
    if (listener instanceof GraphicElementSelectionEventSupport && listener != this) {
      ((GraphicElementSelectionEventSupport) listener).removeListener(this);
    }
  }
}
