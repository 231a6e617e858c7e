// Stand-in for HEC-FIA's holdout grids event (hec2.fia.inundationConfiguration.holdoutGrids.model.HoldoutGridsEvent), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.holdoutGrids.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;

public class HoldoutGridsEvent extends ConfigurationEvent {

  public void setUseResSimHoldout(boolean use) {
    set("useResSimHoldout", Boolean.toString(use));
  }

  public void setReservoirHoldoutFilePath(String path) {
    set("reservoirHoldoutFilePath", path);
  }

  public void setReservoirHoldoutEPart(String ePart) {
    set("reservoirHoldoutEPart", ePart);
  }

  public void setReservoirHoldoutFPart(String fPart) {
    set("reservoirHoldoutFPart", fPart);
  }

  public void setRegulatedFilePath(String path) {
    set("regulatedFilePath", path);
  }

  public void setUnregulatedFilePath(String path) {
    set("unregulatedFilePath", path);
  }
}
