// Stand-in for RMA's copy progress callback (com.rma.io.CopyDirProgressCallback), written from the plug-in's calls.
package com.rma.io;

public interface CopyDirProgressCallback {

  /** How many copied files between two fileCopied calls. */
  int getNotifyCount();

  void fileCopied(int totalcnt);

  boolean copyCanceled();

  void copyFinished(int totalCopied);
}
