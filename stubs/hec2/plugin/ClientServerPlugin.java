// Stand-in for HEC-RTS's client side of a client/server plug-in (hec2.plugin.ClientServerPlugin), written from the plug-in's calls.
package hec2.plugin;

public interface ClientServerPlugin {
  boolean isServerAlive();

  String getDirectory();
}
