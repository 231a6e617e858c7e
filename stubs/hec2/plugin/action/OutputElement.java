// Stand-in for HEC-RTS's report offered by a plug-in (hec2.plugin.action.OutputElement), written from the plug-in's calls.
package hec2.plugin.action;

import hec2.plugin.model.ModelAlternative;

import java.io.Serializable;

public interface OutputElement extends Serializable {
  String getName();

  String getPlugin();

  String getCommand();

  boolean isEnabled();

  void setEnabled(boolean enabled);

  boolean isEventOutput();

  void setEventOutput(boolean eventOutput);

  String getSimulationDirectory();

  void setSimulationDirectory(String simulationDirectory);

  ModelAlternative getModelAlternative();

  void setModelAlternative(ModelAlternative modelAlternative);
}
