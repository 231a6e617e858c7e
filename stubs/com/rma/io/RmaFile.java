// Stand-in for RMA's file class (com.rma.io.RmaFile), a plain java.io.File, written from the plug-in's calls.
package com.rma.io;

import java.io.File;

public class RmaFile extends File {

  private static final long serialVersionUID = 1L;

  public RmaFile(String path) {
    super(path);
  }

  public RmaFile(File parent, String child) {
    super(parent, child);
  }
}
