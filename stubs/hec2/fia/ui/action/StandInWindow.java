// Stand-in helper shared by the HEC-FIA editor and report stand-ins: logs what one was given and shows it in a non-modal window.
package hec2.fia.ui.action;

import com.rma.model.Manager;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class StandInWindow
{
  private StandInWindow()
  {
  }

  /** Logs "title: line; line..." at INFO on owner's logger and, unless headless, shows the lines in a non-modal window. */
  public static void open(Class<?> owner, String title, String... lines)
  {
    Logger.getLogger(owner.getName()).logp(Level.INFO, owner.getName(), "actionPerformed", title + ": " + String.join("; ", lines));
    if (GraphicsEnvironment.isHeadless())
    {
      return;
    }
    SwingUtilities.invokeLater(() -> {
      JFrame frame = new JFrame(title);
      JTextArea text = new JTextArea(String.join("\n", lines), Math.min(lines.length + 1, 25), 70);
      text.setEditable(false);
      frame.getContentPane().add(new JScrollPane(text));
      frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      frame.pack();
      frame.setVisible(true);
    });
  }

  /** A manager as "name (file)", a file as its path, null as "(none)". */
  public static String describe(Object o)
  {
    if (o == null)
    {
      return "(none)";
    }
    if (o instanceof Manager)
    {
      Manager m = (Manager) o;
      return m.getName() + " (" + describe(m.getFile()) + ")";
    }
    if (o instanceof File)
    {
      return ((File) o).getAbsolutePath();
    }
    return String.valueOf(o);
  }

  /** Each element described, comma separated. */
  public static String describeAll(Object[] items)
  {
    if (items == null)
    {
      return "(none)";
    }
    List<String> list = new ArrayList<>();
    for (Object o : items)
    {
      list.add(describe(o));
    }
    return String.join(", ", list);
  }
}
