// Stand-in for HEC-FIA's alternative import panel (hec2.fia.alternative.aimport.ui.ImportAlternativePanel), written from the plug-in's calls.
package hec2.fia.alternative.aimport.ui;

import com.rma.model.Manager;
import com.rma.model.Project;

import hec2.fia.ui.action.StandInWindow;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ImportAlternativePanel extends JPanel
{
  private final JLabel mProjectLabel = new JLabel("Project: (none)");
  private final DefaultListModel<String> mManagers = new DefaultListModel<>();

  public ImportAlternativePanel()
  {
    super(new BorderLayout());
    add(mProjectLabel, BorderLayout.NORTH);
    add(new JScrollPane(new JList<>(mManagers)), BorderLayout.CENTER);
  }

  /** Shows the project's name and lists its managers; logs the same at INFO. */
  public void setToProject(Project project)
  {
    mManagers.clear();
    List<String> names = new ArrayList<>();
    if (project != null)
    {
      for (Manager m : project.getManagerList())
      {
        String d = StandInWindow.describe(m);
        names.add(d);
        mManagers.addElement(d);
      }
    }
    String name = project == null ? "(none)" : project.getName();
    mProjectLabel.setText("Project: " + name);
    Logger.getLogger(getClass().getName()).info("Import Alternatives: project: " + name + "; managers: " + String.join(", ", names));
  }
}
