// Stand-in for HEC-RTS's plug-in with map elements (hec2.plugin.GraphicElementSelectingPlugin), written from the plug-in's calls.
package hec2.plugin;

import hec.map.selection.GraphicElementSelectionEventListener;
import hec2.map.GraphicElement;
import hec2.plugin.model.ModelAlternative;

import java.util.List;

public interface GraphicElementSelectingPlugin {
  List<GraphicElement> getGraphicElements(ModelAlternative modelAlt);

  boolean displayEditor(GraphicElement element);

  GraphicElementSelectionEventListener getSelectionListener();

  void addListener(GraphicElementSelectionEventListener listener);

  void removeListener(GraphicElementSelectionEventListener listener);
}
