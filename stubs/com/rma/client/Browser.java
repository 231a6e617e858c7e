// Stand-in for HEC-FIA's main window (com.rma.client.Browser), written from the plug-in's calls; never shown unless asked.
package com.rma.client;

import com.rma.model.Manager;
import com.rma.model.Project;

import java.awt.BorderLayout;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class Browser extends JFrame
{
  private static Browser sBrowser;
  private static boolean sNoFrameDisplayed;
  private static boolean sCanExitJVM = true;

  private final JMenu mReopenMenu = new JMenu("Reopen");
  private final JPanel mProjectTab = new JPanel(new BorderLayout());
  private final JLabel mProjectName = new JLabel("No project");
  private final DefaultListModel<String> mManagers = new DefaultListModel<>();
  private Project mShownProject;

  private Browser()
  {
    super("HEC-FIA");
    JMenuBar menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    file.add(new JMenuItem(new BrowserAction("newProjectAction", "New Project...", null)));
    file.add(new JMenuItem(new BrowserAction("openProjectAction", "Open Project...", null)));
    file.add(new JMenuItem(new BrowserAction("closeProjectAction", "Close Project",
      () -> closeProjectAction(getCurrentProject()))));
    file.add(new JMenuItem(new BrowserAction("saveProjectAction", "Save Project", () -> {
      Project p = getCurrentProject();
      if (p != null)
      {
        p.saveProject();
      }
    })));
    file.addSeparator();
    file.add(mReopenMenu);
    menuBar.add(file);
    setJMenuBar(menuBar);
    setDefaultCloseOperation(sCanExitJVM ? WindowConstants.EXIT_ON_CLOSE : WindowConstants.HIDE_ON_CLOSE);
    mProjectTab.add(mProjectName, BorderLayout.NORTH);
    mProjectTab.add(new JScrollPane(new JList<>(mManagers)), BorderLayout.CENTER);
    getContentPane().add(mProjectTab, BorderLayout.CENTER);
    pack();
  }

  /** Creates the main window once (FIA.main does this) and returns it. */
  public static synchronized Browser createBrowserFrame()
  {
    if (sBrowser == null)
    {
      sBrowser = new Browser();
    }
    return sBrowser;
  }

  /** The main window, null until FIA.main has run. */
  public static synchronized Browser getBrowserFrame()
  {
    return sBrowser;
  }

  public static void setNoFrameDisplayed(boolean b)
  {
    sNoFrameDisplayed = b;
  }

  public static boolean isNoFrameDisplayed()
  {
    return sNoFrameDisplayed;
  }

  public static void setCanExitJVM(boolean b)
  {
    sCanExitJVM = b;
  }

  public JMenu getReopenMenu()
  {
    return mReopenMenu;
  }

  public JComponent getProjectTab()
  {
    return mProjectTab;
  }

  public Project getCurrentProject()
  {
    return Project.getCurrentProject();
  }

  /** Makes p the current project and shows its name and managers in the project tab (null clears it). */
  public void setProject(Project p)
  {
    Project.setCurrentProject(p);
    showProject(p);
  }

  public void closeProjectAction(Project p)
  {
    if (p == null)
    {
      return;
    }
    p.close();
    if (p == mShownProject)
    {
      showProject(null);
    }
  }

  /** The project tab is changed on the event thread (callers come from RMI threads while the frame paints). */
  private void showProject(Project p)
  {
    mShownProject = p;
    Runnable show = () -> {
      mProjectName.setText(p == null ? "No project" : p.getName());
      mManagers.clear();
      if (p != null)
      {
        for (Manager m : p.getManagerList())
        {
          mManagers.addElement(m.getName() + " (" + m.getFile() + ")");
        }
      }
    };
    try
    {
      if (SwingUtilities.isEventDispatchThread())
      {
        show.run();
      }
      else
      {
        SwingUtilities.invokeAndWait(show);
      }
    }
    catch (InterruptedException | InvocationTargetException ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}
