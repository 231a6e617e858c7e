// Stand-in for RMA's project (com.rma.model.Project): a folder holding NAME.prj, a properties file listing managers and maps.
package com.rma.model;

import com.rma.io.RmaFile;

import hec.map.MapIdentifier;
import hec.map.MapObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

import rma.util.RMAIO;

/**
 * The .prj keys: manager.count, manager.N.class, manager.N.file (relative to the project folder, '/'),
 * map.count, map.N.path (relative to the project folder when inside it); N counts from 0.
 */
public class Project {

  private static final Logger LOGGER = Logger.getLogger(Project.class.getName());
  private static final Project NO_PROJECT = new Project(null, null, true);
  private static volatile Project sCurrentProject;

  private final RmaFile mProjectFile;
  private final boolean mNoProject;
  private final List<Manager> mManagers = new CopyOnWriteArrayList<>();
  private final List<MapObject> mMaps = new CopyOnWriteArrayList<>();
  private volatile boolean mClosed;

  public Project(Object owner, RmaFile projectFile) {
    this(owner, projectFile, false);
  }

  private Project(Object owner, RmaFile projectFile, boolean noProject) {
    mProjectFile = projectFile;
    mNoProject = noProject;
  }

  public static Project getCurrentProject() {
    return sCurrentProject;
  }

  public static void setCurrentProject(Project project) {
    sCurrentProject = project;
  }

  public static Project getNoProject() {
    return NO_PROJECT;
  }

  public boolean isNoProject() {
    return mNoProject;
  }

  public RmaFile getProjectFile() {
    return mProjectFile;
  }

  public String getProjectDirectory() {
    File dir = projectDir();
    return dir != null ? dir.getAbsolutePath() : null;
  }

  /** The .prj file's name without extension. */
  public String getName() {
    return mProjectFile != null ? RMAIO.getFileNameNoExtension(mProjectFile.getName()) : "";
  }

  public boolean isClosed() {
    return mClosed;
  }

  /** Drops the managers and maps; loadProjectFile() brings them back. */
  public void close() {
    mManagers.clear();
    mMaps.clear();
    mClosed = true;
  }

  /** Reads the .prj: makes each listed manager (public no-arg constructor), sets its file and project, reads it. */
  public boolean loadProjectFile() {
    if (mNoProject || mProjectFile == null || !mProjectFile.isFile()) {
      LOGGER.log(Level.WARNING, "loadProjectFile: no project file {0}", mProjectFile);
      return false;
    }
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(mProjectFile)) {
      props.load(in);
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, "loadProjectFile failed for " + mProjectFile, ex);
      return false;
    }
    List<Manager> managers = new ArrayList<>();
    int count = RMAIO.parseInt(props.getProperty("manager.count"), 0);
    for (int i = 0; i < count; i++) {
      String className = props.getProperty("manager." + i + ".class");
      String path = props.getProperty("manager." + i + ".file");
      if (className == null || path == null) {
        continue;
      }
      try {
        Manager m = (Manager) loadClass(className).getConstructor().newInstance();
        m.setFile(resolve(path));
        m.setProject(this);
        if (!m.readData()) {
          LOGGER.log(Level.WARNING, "Project {0}: could not read {1}", new Object[]{getName(), m.getFile()});
        }
        managers.add(m);
      } catch (ReflectiveOperationException | ClassCastException ex) {
        LOGGER.log(Level.WARNING, "Project " + getName() + ": cannot make manager " + className, ex);
      }
    }
    List<MapObject> maps = new ArrayList<>();
    count = RMAIO.parseInt(props.getProperty("map.count"), 0);
    for (int i = 0; i < count; i++) {
      String path = props.getProperty("map." + i + ".path");
      if (path != null) {
        maps.add(new MapObject(new MapIdentifier(path, resolve(path))));
      }
    }
    readProjectProperties(props);
    mManagers.clear();
    mManagers.addAll(managers);
    mMaps.clear();
    mMaps.addAll(maps);
    mClosed = false;
    return true;
  }

  /** Writes the .prj (managers' types and files, maps); the managers' own files are not saved here. */
  public boolean saveProject() {
    if (mNoProject || mProjectFile == null) {
      return false;
    }
    File dir = projectDir();
    Properties props = new Properties();
    int n = 0;
    for (Manager m : mManagers) {
      if (m.getFile() == null) {
        LOGGER.log(Level.WARNING, "saveProject: manager {0} has no file, left out", m.getName());
        continue;
      }
      String rel = Manager.relativePath(dir, m.getFile(), false);
      props.setProperty("manager." + n + ".class", m.getClass().getName());
      props.setProperty("manager." + n + ".file", rel != null ? rel : m.getFile().getAbsolutePath());
      n++;
    }
    props.setProperty("manager.count", Integer.toString(n));
    n = 0;
    for (MapObject map : mMaps) {
      MapIdentifier id = map.getMapIdentifier();
      String path = id.getPath();
      if (path == null || RMAIO.isFullPath(path)) {
        File f = id.getFile() != null ? id.getFile() : new File(path);
        String rel = Manager.relativePath(dir, f, true);
        path = rel != null ? rel : f.getAbsolutePath();
      }
      props.setProperty("map." + n + ".path", path);
      n++;
    }
    props.setProperty("map.count", Integer.toString(n));
    writeProjectProperties(props);
    dir.mkdirs();
    try (OutputStream out = new FileOutputStream(mProjectFile)) {
      props.store(out, "Project " + getName());
      return true;
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, "saveProject failed for " + mProjectFile, ex);
      return false;
    }
  }

  /** None for a plain project (FiaProject keeps one). */
  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return null;
  }

  /** Hook for subclasses: read their own keys from the .prj. */
  protected void readProjectProperties(Properties props) {
  }

  /** Hook for subclasses: add their own keys to the .prj. */
  protected void writeProjectProperties(Properties props) {
  }

  public Manager getManager(String name, Class<?> c) {
    if (name == null) {
      return null;
    }
    for (Manager m : mManagers) {
      if ((c == null || c.isInstance(m)) && name.equals(m.getName())) {
        return m;
      }
    }
    return null;
  }

  public Manager getManagerByPath(String absPath, Class<?> c) {
    if (absPath == null) {
      return null;
    }
    File wanted = canonical(new File(absPath));
    for (Manager m : mManagers) {
      if ((c == null || c.isInstance(m)) && m.getFile() != null && canonical(m.getFile()).equals(wanted)) {
        return m;
      }
    }
    return null;
  }

  public <T> List<T> getManagerListForType(Class<T> c) {
    List<T> list = new ArrayList<>();
    for (Manager m : mManagers) {
      if (c.isInstance(m)) {
        list.add(c.cast(m));
      }
    }
    return list;
  }

  public List<Manager> getManagerListForType(String className) {
    List<Manager> list = new ArrayList<>();
    try {
      Class<?> c = loadClass(className);
      for (Manager m : mManagers) {
        if (c.isInstance(m)) {
          list.add(m);
        }
      }
    } catch (ClassNotFoundException ex) {
      LOGGER.log(Level.WARNING, "getManagerListForType: no class {0}", className);
    }
    return list;
  }

  public List<ManagerProxy> getManagerProxyListForType(Class<?> c) {
    List<ManagerProxy> list = new ArrayList<>();
    for (Manager m : mManagers) {
      if (c.isInstance(m)) {
        list.add(new ManagerProxy(m.getName(), m.getDescription(), m.getFile()));
      }
    }
    return list;
  }

  public List<Manager> getManagerList() {
    return new ArrayList<>(mManagers);
  }

  /** Adds m (replacing a manager kept for the same file); saveProject() records it in the .prj. */
  public void addManager(Manager m) {
    if (m == null) {
      return;
    }
    m.setProject(this);
    if (mManagers.contains(m)) {
      return;
    }
    if (m.getFile() != null) {
      File f = canonical(m.getFile());
      for (Manager old : mManagers) {
        if (old.getFile() != null && canonical(old.getFile()).equals(f)) {
          mManagers.remove(old);
        }
      }
    }
    mManagers.add(m);
  }

  public List<ManagerContainer> getContainerList() {
    return new ArrayList<>();
  }

  public List<MapObject> getMaps() {
    return new ArrayList<>(mMaps);
  }

  /** A map given by a relative path is taken relative to this project's folder. */
  public void addMap(MapIdentifier id) {
    if (id == null) {
      return;
    }
    if (id.getPath() != null && !RMAIO.isFullPath(id.getPath())) {
      id = new MapIdentifier(id.getPath(), resolve(id.getPath()));
    }
    for (MapObject map : mMaps) {
      if (map.getMapIdentifier().equals(id)) {
        return;
      }
    }
    mMaps.add(new MapObject(id));
  }

  public void removeMap(MapIdentifier id) {
    mMaps.removeIf(map -> map.getMapIdentifier().equals(id));
  }

  private File projectDir() {
    return mProjectFile != null ? mProjectFile.getAbsoluteFile().getParentFile() : null;
  }

  /** A path from the .prj: relative ones are relative to the project folder. */
  private RmaFile resolve(String path) {
    File f = new File(path);
    if (!f.isAbsolute() && projectDir() != null) {
      f = new File(projectDir(), path);
    }
    return new RmaFile(f.toPath().normalize().toString());
  }

  private static Class<?> loadClass(String className) throws ClassNotFoundException {
    ClassLoader cl = Thread.currentThread().getContextClassLoader();
    if (cl != null) {
      try {
        return Class.forName(className, true, cl);
      } catch (ClassNotFoundException ex) {
        // fall back to this class's loader
      }
    }
    return Class.forName(className);
  }

  private static File canonical(File f) {
    try {
      return f.getCanonicalFile();
    } catch (IOException ex) {
      return f.getAbsoluteFile().toPath().normalize().toFile();
    }
  }
}
