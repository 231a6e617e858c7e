// Stand-in for HEC-RTS's plug-in import action (hec2.rts.plugin.actions.PluginImportAction), written from the plug-in's calls.
package hec2.rts.plugin.actions;

import java.util.logging.Logger;

public class PluginImportAction {
  public static void updateNodeAfterImport(Object plugin) {
    Logger.getLogger(PluginImportAction.class.getName()).info("Updated the project tree after an import by " + plugin);
  }
}
