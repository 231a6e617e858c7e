// Stand-in for HEC-FIA's project factory (hec2.fia.factories.NewFiaProjectFactory), written from the plug-in's calls.
package hec2.fia.factories;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.fia.model.FiaProject;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class NewFiaProjectFactory {

  /** Makes the folder and NAME.prj in it, saves the project, makes it current and returns it. */
  public Project createProject(String name, String description, int units, CoordinateReferenceSystem crs,
          RmaFile projectDirectory) {
    projectDirectory.mkdirs();
    FiaProject project = new FiaProject(null,
            new RmaFile(projectDirectory, name + "." + FiaProject.PROJECT_EXTENSION));
    if (crs != null) {
      project.setCoordinateReferenceSystem(crs);
    }
    if (!project.saveProject()) {
      return null;
    }
    Project.setCurrentProject(project);
    return project;
  }

  /** Loads the project in the .prj file and makes it current. */
  public void openProject(RmaFile projectFile) {
    FiaProject project = new FiaProject(null, projectFile);
    project.loadProjectFile();
    Project.setCurrentProject(project);
  }
}
