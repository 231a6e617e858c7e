// Stand-in for HEC-RTS's import options (hec2.plugin.ImportOptions), written from the plug-in's calls.
package hec2.plugin;

import java.io.Serializable;

public class ImportOptions implements Serializable {
  private String workspaceFile;

  public String getWorkspaceFile() {
    return workspaceFile;
  }

  public void setWorkspaceFile(String workspaceFile) {
    this.workspaceFile = workspaceFile;
  }
}
