// Stand-in for HEC-RTS's report entry (hec2.rts.plugin.action.OutputElementImpl), written from the plug-in's calls.
package hec2.rts.plugin.action;

import hec2.plugin.action.OutputElement;
import hec2.plugin.model.ModelAlternative;

public class OutputElementImpl implements OutputElement {
  private final String name;
  private final String plugin;
  private final String command;
  private boolean enabled = true;
  private boolean eventOutput;
  private String simulationDirectory;
  private ModelAlternative modelAlternative;

  public OutputElementImpl(String name, String plugin, String command) {
    this.name = name;
    this.plugin = plugin;
    this.command = command;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getPlugin() {
    return plugin;
  }

  @Override
  public String getCommand() {
    return command;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public boolean isEventOutput() {
    return eventOutput;
  }

  @Override
  public void setEventOutput(boolean eventOutput) {
    this.eventOutput = eventOutput;
  }

  @Override
  public String getSimulationDirectory() {
    return simulationDirectory;
  }

  @Override
  public void setSimulationDirectory(String simulationDirectory) {
    this.simulationDirectory = simulationDirectory;
  }

  @Override
  public ModelAlternative getModelAlternative() {
    return modelAlternative;
  }

  @Override
  public void setModelAlternative(ModelAlternative modelAlternative) {
    this.modelAlternative = modelAlternative;
  }

  @Override
  public String toString() {
    return name;
  }
}
