// Stand-in for RMA's project manager base (com.rma.model.Manager): a named item kept in a java.util.Properties file.
package com.rma.model;

import com.rma.io.RmaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Manager {

  private static final Logger LOGGER = Logger.getLogger(Manager.class.getName());

  private final Properties mProperties = new Properties();
  private RmaFile mFile;
  private Project mProject;

  public String getName() {
    return getProperty("name");
  }

  public void setName(String name) {
    setProperty("name", name);
  }

  public String getDescription() {
    return getProperty("description");
  }

  public void setDescription(String description) {
    setProperty("description", description);
  }

  public RmaFile getFile() {
    return mFile;
  }

  public void setFile(RmaFile file) {
    mFile = file;
  }

  public Project getProject() {
    return mProject;
  }

  public void setProject(Project project) {
    mProject = project;
  }

  /** Loads getFile() (a properties file) in place of what is held. */
  public boolean readData() {
    if (mFile == null || !mFile.isFile()) {
      LOGGER.log(Level.WARNING, "readData: no file for {0}: {1}", new Object[]{getClass().getName(), mFile});
      return false;
    }
    Properties loaded = new Properties();
    try (InputStream in = new FileInputStream(mFile)) {
      loaded.load(in);
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, "readData failed for " + mFile, ex);
      return false;
    }
    mProperties.clear();
    mProperties.putAll(loaded);
    return true;
  }

  /** Writes what is held to getFile(), making its folders. */
  public boolean saveData() {
    if (mFile == null) {
      LOGGER.log(Level.WARNING, "saveData: no file for {0} {1}", new Object[]{getClass().getName(), getName()});
      return false;
    }
    File parent = mFile.getAbsoluteFile().getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    try (OutputStream out = new FileOutputStream(mFile)) {
      mProperties.store(out, getClass().getName());
      return true;
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, "saveData failed for " + mFile, ex);
      return false;
    }
  }

  protected String getProperty(String key) {
    return mProperties.getProperty(key);
  }

  /** null removes the key. */
  protected void setProperty(String key, String value) {
    if (value == null) {
      mProperties.remove(key);
    } else {
      mProperties.setProperty(key, value);
    }
  }

  /** The file a path property names; a relative value is relative to getFile()'s folder. null when unset. */
  protected RmaFile getPathProperty(String key) {
    String value = getProperty(key);
    if (value == null || value.isEmpty()) {
      return null;
    }
    File f = new File(value);
    if (!f.isAbsolute() && mFile != null) {
      f = new File(mFile.getAbsoluteFile().getParentFile(), value);
    }
    return new RmaFile(f.toPath().normalize().toString());
  }

  /** Stores f relative to getFile()'s folder (with '/') when they share a root, absolute otherwise; null removes. */
  protected void setPathProperty(String key, File f) {
    if (f == null) {
      setProperty(key, null);
      return;
    }
    String value = mFile == null ? null : relativePath(mFile.getAbsoluteFile().getParentFile(), f, false);
    setProperty(key, value != null ? value : f.getAbsoluteFile().toPath().normalize().toString());
  }

  /**
   * target relative to the folder base, with '/' separators; null when they have no common root or
   * (onlyInside) when target is not inside base.
   */
  static String relativePath(File base, File target, boolean onlyInside) {
    if (base == null || target == null) {
      return null;
    }
    Path b = base.getAbsoluteFile().toPath().normalize();
    Path t = target.getAbsoluteFile().toPath().normalize();
    if (onlyInside && !t.startsWith(b)) {
      return null;
    }
    try {
      String rel = b.relativize(t).toString().replace(File.separatorChar, '/');
      return rel.isEmpty() ? "." : rel;
    } catch (IllegalArgumentException ex) {
      return null; // different roots (e.g. drives)
    }
  }
}
