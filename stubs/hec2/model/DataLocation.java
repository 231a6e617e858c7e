// Stand-in for HEC-RTS's model linking location (hec2.model.DataLocation), written from the plug-in's calls.
package hec2.model;

import hec2.plugin.model.ModelAlternative;

import java.io.Serializable;

public class DataLocation implements Serializable {
  private ModelAlternative modelAlternative;
  private String name;
  private String parameter;
  private String dssPath;
  private int prevModelIndex;
  private String modelToLinkTo;
  private DataLocation linkedToLocation; // also called the downstream location

  public DataLocation() {
  }

  public DataLocation(ModelAlternative modelAlternative, String name, String parameter) {
    this.modelAlternative = modelAlternative;
    this.name = name;
    this.parameter = parameter;
  }

  public ModelAlternative getModelAlternative() {
    return modelAlternative;
  }

  public void setModelAlternative(ModelAlternative modelAlternative) {
    this.modelAlternative = modelAlternative;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getParameter() {
    return parameter;
  }

  public void setParameter(String parameter) {
    this.parameter = parameter;
  }

  public String getDssPath() {
    return dssPath;
  }

  public void setDssPath(String dssPath) {
    this.dssPath = dssPath;
  }

  public int getPrevModelIndex() {
    return prevModelIndex;
  }

  public void setPrevModelIndex(int prevModelIndex) {
    this.prevModelIndex = prevModelIndex;
  }

  public String getModelToLinkTo() {
    return modelToLinkTo;
  }

  public void setModelToLinkTo(String modelToLinkTo) {
    this.modelToLinkTo = modelToLinkTo;
  }

  public DataLocation getLinkedToLocation() {
    return linkedToLocation;
  }

  public void setLinkedToLocation(DataLocation linkedToLocation) {
    this.linkedToLocation = linkedToLocation;
  }

  public DataLocation getDownStreamLocation() {
    return linkedToLocation;
  }

  public void setDownstreamLocation(DataLocation downstreamLocation) {
    this.linkedToLocation = downstreamLocation;
  }

  @Override
  public String toString() {
    return name + "-" + parameter;
  }
}
