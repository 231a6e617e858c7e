// Stand-in for HEC-RTS's window manager (hec2.windows.WindowManager), written from the plug-in's calls.
package hec2.windows;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

public class WindowManager {
  private static final WindowManager DEFAULT = new WindowManager();
  private JFrame mainWindow;

  public static WindowManager getDefault() {
    return DEFAULT;
  }

  /** The main window (made once, never shown); null when headless, where no frame can be made. */
  public synchronized JFrame getMainWindow() {
    if (mainWindow == null && !GraphicsEnvironment.isHeadless()) {
      mainWindow = new JFrame("HEC-RTS");
    }
    return mainWindow;
  }
}
