// Stand-in for RMA's manager proxy (com.rma.model.ManagerProxy): a manager's name, description and file.
package com.rma.model;

import com.rma.io.RmaFile;

public class ManagerProxy {

  private final String mName;
  private final String mDescription;
  private final RmaFile mFile;

  public ManagerProxy(String name, String description, RmaFile file) {
    mName = name;
    mDescription = description;
    mFile = file;
  }

  public String getName() {
    return mName;
  }

  public String getDescription() {
    return mDescription;
  }

  public RmaFile getFile() {
    return mFile;
  }
}
