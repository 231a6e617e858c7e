// Stand-in for HEC-FIA's run (hec2.fia.model.FiaRun): holds its project.
package hec2.fia.model;

import com.rma.model.Project;

public class FiaRun {

  private Project mProject;

  public Project getProject() {
    return mProject;
  }

  public void setProject(Project project) {
    mProject = project;
  }
}
