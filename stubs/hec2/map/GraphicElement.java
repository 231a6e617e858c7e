// Stand-in for HEC-RTS's map element of a plug-in (hec2.map.GraphicElement), written from the plug-in's calls.
package hec2.map;

import hec2.plugin.model.ModelAlternative;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GraphicElement implements Serializable {
  private ModelAlternative modelAlternative;
  private String name;
  private String programName;
  private int priority;
  private boolean allowsEditing;
  private transient CoordinateReferenceSystem coordinateReferenceSystem; // sent only when Serializable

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

  public String getProgramName() {
    return programName;
  }

  public void setProgramName(String programName) {
    this.programName = programName;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public boolean isAllowsEditing() {
    return allowsEditing;
  }

  public void setAllowsEditing(boolean allowsEditing) {
    this.allowsEditing = allowsEditing;
  }

  public CoordinateReferenceSystem getCoordinateReferenceSystem() {
    return coordinateReferenceSystem;
  }

  public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs) {
    this.coordinateReferenceSystem = crs;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.defaultWriteObject();
    out.writeObject(coordinateReferenceSystem instanceof Serializable ? coordinateReferenceSystem : null);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    coordinateReferenceSystem = (CoordinateReferenceSystem) in.readObject();
  }

  @Override
  public String toString() {
    return name;
  }
}
