// Stand-in for HEC-RTS loading the FIA plug-in: starts it, opens a watershed's FIA project and lists its alternatives.
package hec2.rts.example;

import hec2.fia.plugins.rts.FiaPluginClient;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.io.File;

/** Usage: HostExample [WATERSHED_FOLDER (default stubs/watershed)] [PORT (default 5150)] */
public class HostExample {
  public static void main(String[] args) {
    File watershed = new File(args.length > 0 ? args[0] : "stubs/watershed").getAbsoluteFile();
    int port = args.length > 1 ? Integer.parseInt(args[1]) : 5150;
    try {
      FiaPluginClient client = new FiaPluginClient(port); // starts the FIA server process
      RtsJavaPluginServer server = (RtsJavaPluginServer) client.getJavaPluginServer();
      if (server == null) {
        System.err.println("The FIA server did not start.");
        System.exit(1);
      }
      server.openProject(watershed.getName(), watershed.getAbsolutePath());
      System.out.println("Model alternatives of " + watershed + ":");
      for (ModelAlternative ma : server.getModelAlternatives("")) {
        System.out.println("  " + ma.getName() + " | " + ma.getDescription() + " | " + ma.getFilename());
      }
    } catch (Exception e) {
      e.printStackTrace();
      System.exit(1);
    }
    System.exit(0);
  }
}
