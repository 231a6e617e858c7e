// Stand-in for RMA's window helpers (rma.swing.WindowUtilities), written from the plug-in's calls.
package rma.swing;

import java.awt.Window;

public final class WindowUtilities {

  private WindowUtilities() {
  }

  /** Brings w to the front when it is showing. */
  public static void toFront(Window w) {
    if (w != null && w.isShowing()) {
      w.toFront();
    }
  }
}
