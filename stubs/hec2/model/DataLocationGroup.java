// Stand-in for HEC-RTS's group of model linking locations (hec2.model.DataLocationGroup), written from the plug-in's calls.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

import java.util.ArrayList;
import java.util.List;

public class DataLocationGroup extends DataLocation {
  private final ArrayList<DataLocation> dataLocations = new ArrayList<>();

  public DataLocationGroup() {
  }

  public DataLocationGroup(ModelAlternative modelAlternative, String name, String parameter) {
    super(modelAlternative, name, parameter);
  }

  public void addDataLocation(DataLocation dataLocation) {
    dataLocations.add(dataLocation);
  }

  public List<DataLocation> getDataLocations() {
    return dataLocations;
  }
}
