// Stand-in for RMA's I/O helpers (rma.util.RMAIO): path and number helpers, and non-modal warning/error messages.
package rma.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public final class RMAIO {

  private static final Logger LOGGER = Logger.getLogger(RMAIO.class.getName());
  private static final String INVALID_FILE_NAME_CHARS = "<>:\"/\\|?*";

  private RMAIO() {
  }

  public static void postWarning(Component parent, String msg) {
    post(parent, msg, Level.WARNING, "Warning", JOptionPane.WARNING_MESSAGE);
  }

  public static void postError(Component parent, String msg) {
    post(parent, msg, Level.SEVERE, "Error", JOptionPane.ERROR_MESSAGE);
  }

  /** Logs msg and, unless headless, shows it in a non-modal dialog; never waits for the user. */
  private static void post(Component parent, String msg, Level level, String title, int type) {
    LOGGER.log(level, msg);
    if (GraphicsEnvironment.isHeadless()) {
      return;
    }
    SwingUtilities.invokeLater(() -> {
      try {
        JDialog dialog = new JOptionPane(msg, type).createDialog(parent, title);
        dialog.setModal(false);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setVisible(true);
      } catch (RuntimeException ex) {
        LOGGER.log(Level.FINE, "Cannot show message dialog", ex);
      }
    });
  }

  /** True for an absolute path, a Windows drive path (C:\ or C:/) or a UNC path included. */
  public static boolean isFullPath(String path) {
    if (path == null || path.isEmpty()) {
      return false;
    }
    return path.startsWith("/") || path.startsWith("\\") || path.matches("^[A-Za-z]:[\\\\/].*")
            || new File(path).isAbsolute();
  }

  /** The file name of path (folders left out) without its last extension. */
  public static String getFileNameNoExtension(String path) {
    if (path == null) {
      return null;
    }
    String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /** userName with each character that a file name cannot hold replaced by '_'. */
  public static String userNameToFileName(String userName) {
    if (userName == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(userName.length());
    for (char c : userName.toCharArray()) {
      sb.append(c < ' ' || INVALID_FILE_NAME_CHARS.indexOf(c) >= 0 ? '_' : c);
    }
    return sb.toString();
  }

  public static int parseInt(String s, int defaultValue) {
    if (s == null) {
      return defaultValue;
    }
    try {
      return Integer.parseInt(s.trim());
    } catch (NumberFormatException ex) {
      return defaultValue;
    }
  }

  /** The resource version.properties of c's package; null when missing. */
  public static Properties getAppVersionProperties(Class<?> c) {
    try (InputStream in = c.getResourceAsStream("version.properties")) {
      if (in == null) {
        return null;
      }
      Properties props = new Properties();
      props.load(in);
      return props;
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, "Cannot read version.properties of " + c.getName(), ex);
      return null;
    }
  }
}
