// Stand-in for HEC-RTS's compute options of a model run (hec2.plugin.model.ComputeOptions), written from the plug-in's calls.
package hec2.plugin.model;

import hec.model.RunTimeWindow;

import java.io.Serializable;

public class ComputeOptions implements Serializable {
  private String runDirectory;
  private String simulationName;
  private String fpart;
  private RunTimeWindow runTimeWindow;
  private String dssFilename;

  public String getRunDirectory() {
    return runDirectory;
  }

  public void setRunDirectory(String runDirectory) {
    this.runDirectory = runDirectory;
  }

  public String getSimulationName() {
    return simulationName;
  }

  public void setSimulationName(String simulationName) {
    this.simulationName = simulationName;
  }

  public String getFpart() {
    return fpart;
  }

  public void setFpart(String fpart) {
    this.fpart = fpart;
  }

  public RunTimeWindow getRunTimeWindow() {
    return runTimeWindow;
  }

  public void setRunTimeWindow(RunTimeWindow runTimeWindow) {
    this.runTimeWindow = runTimeWindow;
  }

  public String getDssFilename() {
    return dssFilename;
  }

  public void setDssFilename(String dssFilename) {
    this.dssFilename = dssFilename;
  }
}
