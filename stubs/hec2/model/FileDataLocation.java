// Stand-in for HEC-RTS's file model linking location (hec2.model.FileDataLocation), written from the plug-in's calls.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

public class FileDataLocation extends DataLocation {
  private String filename;

  public FileDataLocation() {
  }

  public FileDataLocation(ModelAlternative modelAlternative, String name, String parameter) {
    super(modelAlternative, name, parameter);
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }
}
