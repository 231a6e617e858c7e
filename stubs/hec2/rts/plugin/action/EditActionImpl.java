// Stand-in for HEC-RTS's edit action (hec2.rts.plugin.action.EditActionImpl), written from the plug-in's calls.
package hec2.rts.plugin.action;

import hec2.plugin.action.EditAction;

public class EditActionImpl implements EditAction {
  private final String name;
  private final String plugin;
  private final String command;
  private boolean needsModelAlt;

  public EditActionImpl(String name, String plugin, String command) {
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
  public boolean isNeedsModelAlt() {
    return needsModelAlt;
  }

  @Override
  public void setNeedsModelAlt(boolean needsModelAlt) {
    this.needsModelAlt = needsModelAlt;
  }

  @Override
  public String toString() {
    return name;
  }
}
