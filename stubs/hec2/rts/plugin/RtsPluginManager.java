// Stand-in for HEC-RTS's plug-in registry (hec2.rts.plugin.RtsPluginManager), written from the plug-in's calls.
package hec2.rts.plugin;

import java.util.ArrayList;
import java.util.List;

public class RtsPluginManager {
  private static final List<Object> PLUGINS = new ArrayList<>();

  public static synchronized void register(Object plugin) {
    PLUGINS.add(plugin);
  }

  public static synchronized List<Object> getPlugins() {
    return new ArrayList<>(PLUGINS);
  }
}
