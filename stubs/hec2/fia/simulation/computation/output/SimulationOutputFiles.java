// Stand-in for HEC-FIA's names of a simulation's output files (hec2.fia.simulation.computation.output.SimulationOutputFiles), written from the plug-in's calls.
package hec2.fia.simulation.computation.output;

public enum SimulationOutputFiles
{
  LIFE_SIM_RESULTS("lifeSimResults");

  private final String mFileName;

  SimulationOutputFiles(String fileName)
  {
    mFileName = fileName;
  }

  public String getFileName()
  {
    return mFileName;
  }
}
