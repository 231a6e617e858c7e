// Stand-in for HEC-RTS's model alternative (hec2.plugin.model.ModelAlternative), written from the plug-in's calls.
package hec2.plugin.model;

import java.io.Serializable;

public class ModelAlternative implements Serializable {
  private String name;
  private String description;
  private String filename;
  private String program;
  private ComputeOptions computeOptions;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
  }

  public String getProgram() {
    return program;
  }

  public void setProgram(String program) {
    this.program = program;
  }

  public ComputeOptions getComputeOptions() {
    return computeOptions;
  }

  public void setComputeOptions(ComputeOptions computeOptions) {
    this.computeOptions = computeOptions;
  }

  @Override
  public String toString() {
    return name;
  }
}
