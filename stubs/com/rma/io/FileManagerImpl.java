// Stand-in for RMA's file manager (com.rma.io.FileManagerImpl): listing and copying folders, written from the plug-in's calls.
package com.rma.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileManagerImpl {

  private static final Logger LOGGER = Logger.getLogger(FileManagerImpl.class.getName());
  private static final FileManagerImpl INSTANCE = new FileManagerImpl();

  private FileManagerImpl() {
  }

  public static FileManagerImpl getFileManager() {
    return INSTANCE;
  }

  public RmaFile getFile(String path) {
    return new RmaFile(path);
  }

  /** Absolute paths of the entries of dir that the filter accepts (sorted by name); empty if dir is missing. */
  public List<String> list(String dir, FileFilter filter, boolean recurse) {
    List<String> result = new ArrayList<>();
    if (dir != null) {
      list(new File(dir), filter, recurse, result);
    }
    return result;
  }

  private static void list(File dir, FileFilter filter, boolean recurse, List<String> result) {
    for (File f : sortedChildren(dir)) {
      if (filter == null || filter.accept(f)) {
        result.add(f.getAbsolutePath());
      }
      if (recurse && f.isDirectory()) {
        list(f, filter, recurse, result);
      }
    }
  }

  /**
   * Copies the folder from into the folder to, recursively. exclude.accept(sourceFolder, name) == true leaves
   * that entry (file or folder) out. The callback, when given, hears of the copied files and may cancel.
   */
  public boolean copyDirectory(String from, String to, FilenameFilter exclude, CopyDirProgressCallback cb) {
    File src = new File(from);
    if (!src.isDirectory()) {
      LOGGER.log(Level.WARNING, "copyDirectory: no such folder {0}", src.getAbsolutePath());
      return false;
    }
    File dst = new File(to);
    int[] count = {0};
    boolean ok;
    try {
      ok = copy(src, dst, canonical(dst), exclude, cb, count);
    } catch (IOException ex) {
      LOGGER.log(Level.WARNING, "copyDirectory " + from + " -> " + to + " failed", ex);
      ok = false;
    }
    if (cb != null) {
      cb.copyFinished(count[0]);
    }
    return ok;
  }

  private static boolean copy(File src, File dst, File dstRoot, FilenameFilter exclude,
                              CopyDirProgressCallback cb, int[] count) throws IOException {
    Files.createDirectories(dst.toPath());
    for (File f : sortedChildren(src)) {
      if (exclude != null && exclude.accept(src, f.getName())) {
        continue;
      }
      File target = new File(dst, f.getName());
      if (f.isDirectory()) {
        if (canonical(f).equals(dstRoot)) {
          continue; // the destination lies inside the source: don't copy it into itself
        }
        if (!copy(f, target, dstRoot, exclude, cb, count)) {
          return false;
        }
      } else {
        if (cb != null && cb.copyCanceled()) {
          return false;
        }
        Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                   StandardCopyOption.COPY_ATTRIBUTES);
        count[0]++;
        if (cb != null && count[0] % Math.max(1, cb.getNotifyCount()) == 0) {
          cb.fileCopied(count[0]);
        }
      }
    }
    return true;
  }

  private static File[] sortedChildren(File dir) {
    File[] files = dir.listFiles();
    if (files == null) {
      return new File[0];
    }
    Arrays.sort(files);
    return files;
  }

  private static File canonical(File f) {
    try {
      return f.getCanonicalFile();
    } catch (IOException ex) {
      return f.getAbsoluteFile();
    }
  }
}
