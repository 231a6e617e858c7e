// Stand-in for HEC-FIA's registered CopyManager: copies any manager's file(s) into the destination project and adds it there.
package hec2.fia.alternative.aimport.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;

import hec2.fia.computationpoints.model.ComputationPointManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class FileCopyManager implements CopyManager {

  @Override
  public boolean canHandleManager(Class managerClass) {
    return managerClass != null && Manager.class.isAssignableFrom(managerClass);
  }

  @Override
  public Manager copyManager(Project from, Project to, Manager manager, String name, String description, Object context)
          throws AlternativeImportException {
    RmaFile file = manager.getFile();
    if (file == null) {
      throw new AlternativeImportException("Manager " + manager.getName() + " has no file");
    }
    Path fromDir = new File(from.getProjectDirectory()).getAbsoluteFile().toPath().normalize();
    Path toDir = new File(to.getProjectDirectory()).getAbsoluteFile().toPath().normalize();
    Path source = file.getAbsoluteFile().toPath().normalize();
    Path relative = source.startsWith(fromDir) ? fromDir.relativize(source) : source.getFileName();
    Path target = toDir.resolve(relative);
    try {
      Files.createDirectories(target.getParent());
      if (manager instanceof ComputationPointManager) {
        // the shapefile and everything beside it sharing its base name (its parts and the .ccp sidecar)
        String base = baseName(source.getFileName().toString());
        File[] siblings = source.getParent().toFile().listFiles((d, n) -> baseName(n).equals(base));
        for (File sibling : siblings != null ? siblings : new File[0]) {
          copy(sibling.toPath(), target.getParent().resolve(sibling.getName()));
        }
      } else {
        copy(source, target);
      }
      Manager copy = manager.getClass().getDeclaredConstructor().newInstance();
      copy.setFile(new RmaFile(target.toString()));
      copy.readData();
      if (name != null) {
        copy.setName(name);
      }
      if (description != null) {
        copy.setDescription(description);
      }
      copy.saveData();
      Manager existing = to.getManagerByPath(target.toString(), manager.getClass());
      if (existing != null) {
        existing.readData();
        return existing;
      }
      to.addManager(copy);
      return copy;
    } catch (IOException | ReflectiveOperationException ex) {
      throw new AlternativeImportException("Unable to copy " + source + " to " + target + ": " + ex.getMessage());
    }
  }

  private static void copy(Path source, Path target) throws IOException {
    if (!source.equals(target)) {
      Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  private static String baseName(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return dot < 0 ? fileName : fileName.substring(0, dot);
  }
}
