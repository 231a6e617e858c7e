// Stand-in for HEC-FIA's manager copier service (hec2.fia.alternative.aimport.model.CopyManager), written from the plug-in's calls.
package hec2.fia.alternative.aimport.model;

import com.rma.model.Manager;
import com.rma.model.Project;

public interface CopyManager {

  boolean canHandleManager(Class managerClass);

  /** Copies manager from one project into another under the given name and description; returns the copy. */
  Manager copyManager(Project from, Project to, Manager manager, String name, String description, Object context)
          throws AlternativeImportException;
}
