// Stand-in for HEC-RTS's base of a Java client plug-in (hec2.rts.plugin.java.AbstractRtsJavaClientPlugin), written from the plug-in's calls.
package hec2.rts.plugin.java;

import hec2.map.GraphicElement;
import hec2.model.ProgramOrderItem;
import hec2.plugin.model.ModelAlternative;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the plug-in's server as its own java process (from the config template) and talks to it
 * over RMI on localhost.
 */
public abstract class AbstractRtsJavaClientPlugin {
  private static final Logger LOGGER = Logger.getLogger(AbstractRtsJavaClientPlugin.class.getName());
  private static final long START_TIMEOUT_MILLIS = 90_000;

  protected RtsJavaPluginServer _javaServer;
  private final int exportPort;
  private String name;
  private ProgramOrderItem programOrderItem;
  private Process serverProcess;

  public AbstractRtsJavaClientPlugin(int exportPort) {
    this.exportPort = exportPort;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ProgramOrderItem getProgramOrderItem() {
    return programOrderItem;
  }

  public void setProgramOrderItem(ProgramOrderItem programOrderItem) {
    this.programOrderItem = programOrderItem;
  }

  public RtsJavaPluginServer getJavaPluginServer() {
    return _javaServer;
  }

  /**
   * Starts the server: java (in place of the Windows launcher getExeFile names) with the template's
   * VMOPTIONs, classpath = its ADDJAR/ADDPATH entries + this JVM's classpath, its MAINCLASS and the
   * export port; then waits until getAppRegistryName() is bound in the registry on that port.
   */
  protected boolean startServer() {
    String exe = getExeFile();
    String template = getConfigFileTemplate();
    LOGGER.info("Server launcher " + exe + " (java runs in its place), config " + template);
    if (template == null || !new File(template).isFile()) {
      LOGGER.severe("No server config template: " + template);
      return false;
    }
    List<String> vmOptions = new ArrayList<>();
    Set<String> classpath = new LinkedHashSet<>();
    String mainClass = null;
    try {
      for (String line : Files.readAllLines(new File(template).toPath(), Charset.defaultCharset())) {
        line = line.replaceFirst("(^|\\s)#.*$", "").trim();
        String[] parts = line.split("\\s+", 2);
        if (parts.length < 2) {
          continue;
        }
        String value = parts[1].trim();
        switch (parts[0].toUpperCase()) {
          case "MAINCLASS":
            mainClass = value;
            break;
          case "VMOPTION":
            vmOptions.add(value);
            break;
          case "ADDJAR":
          case "ADDPATH":
            classpath.add(value);
            break;
          default:
            LOGGER.fine("Ignored config line: " + line);
        }
      }
    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, "Could not read " + template, e);
      return false;
    }
    if (mainClass == null) {
      LOGGER.severe("No MAINCLASS in " + template);
      return false;
    }
    for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
      if (!entry.isEmpty()) {
        classpath.add(entry);
      }
    }
    boolean windows = System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    List<String> command = new ArrayList<>();
    command.add(new File(System.getProperty("java.home"), "bin" + File.separator + (windows ? "java.exe" : "java")).getPath());
    command.addAll(vmOptions);
    command.add("-cp");
    command.add(String.join(File.pathSeparator, classpath));
    command.add(mainClass);
    command.add(Integer.toString(exportPort));
    LOGGER.info("Starting the server: " + command);
    try {
      serverProcess = new ProcessBuilder(command).inheritIO().start();
    } catch (IOException e) {
      LOGGER.log(Level.SEVERE, "Could not start the server", e);
      return false;
    }
    Process process = serverProcess;
    Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(process), getAppRegistryName() + "-server-stopper"));

    String registryName = getAppRegistryName();
    long deadline = System.currentTimeMillis() + START_TIMEOUT_MILLIS;
    while (System.currentTimeMillis() < deadline) {
      try {
        Registry registry = LocateRegistry.getRegistry(InetAddress.getLoopbackAddress().getHostAddress(), exportPort);
        Remote remote = registry.lookup(registryName);
        if (!(remote instanceof RtsJavaPluginServer)) {
          LOGGER.severe(registryName + " on port " + exportPort + " is no RtsJavaPluginServer");
          stop(process);
          return false;
        }
        _javaServer = (RtsJavaPluginServer) remote;
        hookupSelectionCallbacks();
        serverStarted();
        return true;
      } catch (RemoteException | NotBoundException e) {
        // not up yet
      }
      if (!process.isAlive()) {
        LOGGER.severe("The server ended with exit code " + process.exitValue());
        return false;
      }
      try {
        Thread.sleep(250);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        break;
      }
    }
    LOGGER.severe(registryName + " was not bound on port " + exportPort + " in time");
    stop(process);
    return false;
  }

  private static void stop(Process process) {
    if (process.isAlive()) {
      process.destroy();
      try {
        if (!process.waitFor(5, TimeUnit.SECONDS)) {
          process.destroyForcibly();
        }
      } catch (InterruptedException e) {
        process.destroyForcibly();
      }
    }
  }

  /** True when the server is there and answers. */
  public boolean isServerAlive(boolean showMessage) {
    if (_javaServer != null) {
      try {
        _javaServer.getVersion();
        return true;
      } catch (RemoteException e) {
        if (showMessage) {
          LOGGER.log(Level.WARNING, getName() + " server does not answer", e);
        }
      }
    } else if (showMessage) {
      LOGGER.warning(getName() + " server is not running");
    }
    return false;
  }

  /** True when the server reports an open project. */
  public boolean checkProjectOpened() {
    if (_javaServer == null) {
      return false;
    }
    try {
      return _javaServer.getProjectName() != null;
    } catch (RemoteException e) {
      LOGGER.log(Level.WARNING, e.getMessage(), e);
      return false;
    }
  }

  public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) {
    if (_javaServer == null) {
      return null;
    }
    try {
      return _javaServer.getGraphicElements(modelAlt);
    } catch (RemoteException e) {
      LOGGER.log(Level.WARNING, e.getMessage(), e);
      return null;
    }
  }

  public boolean displayEditor(GraphicElement element) {
    if (_javaServer == null) {
      return false;
    }
    try {
      return _javaServer.displayEditor(element);
    } catch (RemoteException e) {
      LOGGER.log(Level.WARNING, e.getMessage(), e);
      return false;
    }
  }

  public abstract String getExeFile();

  protected abstract String getConfigFileTemplate();

  protected abstract String getInstalledConfigFileName();

  public abstract String getAppRegistryName();

  public abstract String getAppRegistryVersion();

  public abstract String getVersion();

  protected abstract boolean shouldUseAppPrefVersionOnly();

  protected abstract void serverStarted();

  protected abstract void hookupSelectionCallbacks();

  public abstract void addMap(String mapPath);

  public abstract void removeMap(String mapPath);

  @Override
  public String toString() {
    return name;
  }
}
