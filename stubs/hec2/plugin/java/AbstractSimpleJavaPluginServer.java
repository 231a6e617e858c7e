// Stand-in for HEC-RTS's base of a Java plug-in server (hec2.plugin.java.AbstractSimpleJavaPluginServer), written from the plug-in's calls.
package hec2.plugin.java;

import com.rma.model.Project;

import hec2.plugin.model.ModelAlternative;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/** Real RMI, on localhost only: the registry on the port, the server exported and bound in it. */
public abstract class AbstractSimpleJavaPluginServer {
  private static final Logger LOGGER = Logger.getLogger(AbstractSimpleJavaPluginServer.class.getName());
  private static final RMIServerSocketFactory LOOPBACK =
          port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
  private static final Map<Integer, Registry> REGISTRIES = new HashMap<>();
  private static final Map<String, Remote> BOUND = new HashMap<>(); // strong references: RMI holds only weak ones

  static {
    if (System.getProperty("java.rmi.server.hostname") == null) {
      System.setProperty("java.rmi.server.hostname", InetAddress.getLoopbackAddress().getHostAddress());
    }
  }

  protected AbstractSimpleJavaPluginServer() {
  }

  /** The project a model alternative's data is in (local, not remote). */
  public abstract Project getCurrentProject(ModelAlternative modelAlt);

  /** Creates the RMI registry on the port, then constructs className with the port (an Integer). */
  public static void init(int port, String className) throws RemoteException {
    synchronized (AbstractSimpleJavaPluginServer.class) {
      REGISTRIES.put(port, LocateRegistry.createRegistry(port, null, LOOPBACK)); // fails when the port is taken
    }
    try {
      Class.forName(className).getConstructor(Integer.class).newInstance(Integer.valueOf(port));
    } catch (ReflectiveOperationException e) {
      Throwable cause = e.getCause() != null ? e.getCause() : e;
      if (cause instanceof RemoteException) {
        throw (RemoteException) cause;
      }
      throw new RemoteException("Could not construct " + className, cause);
    }
  }

  /** The port in args[0] when it is a number, else the default. */
  public static int getRmiPort(String[] args, int defaultPort) {
    if (args != null && args.length > 0) {
      try {
        return Integer.parseInt(args[0].trim());
      } catch (NumberFormatException e) {
        LOGGER.warning("Not a port: " + args[0] + "; using " + defaultPort);
      }
    }
    return defaultPort;
  }

  /** Exports this server and binds it under name in the registry on the port. */
  protected void bindApp(int port, String name) throws RemoteException {
    if (!(this instanceof Remote)) {
      throw new RemoteException(getClass().getName() + " implements no remote interface");
    }
    Remote stub = UnicastRemoteObject.exportObject((Remote) this, 0, null, LOOPBACK);
    registry(port).rebind(name, stub);
    synchronized (BOUND) {
      BOUND.put(port + "/" + name, (Remote) this);
    }
    LOGGER.info(name + " bound in the RMI registry on port " + port);
  }

  protected void startClientCheckIn() {
    LOGGER.info("Client check-in: the server answers through the RMI registry.");
  }

  private static synchronized Registry registry(int port) throws RemoteException {
    Registry registry = REGISTRIES.get(port);
    if (registry == null) {
      try {
        registry = LocateRegistry.createRegistry(port, null, LOOPBACK);
      } catch (ExportException e) { // bindApp without init: use the registry already on the port
        LOGGER.warning("Using the RMI registry already on port " + port + ": " + e.getMessage());
        registry = LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), port);
      }
      REGISTRIES.put(port, registry);
    }
    return registry;
  }
}
