// Stand-in for HEC-RTS's plug-in failure (hec2.plugin.PluginException), written from the plug-in's calls.
package hec2.plugin;

public class PluginException extends Exception {
  public PluginException(String message) {
    super(message);
  }
}
