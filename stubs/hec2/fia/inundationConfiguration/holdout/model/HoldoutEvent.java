// Stand-in for HEC-FIA's holdout event (hec2.fia.inundationConfiguration.holdout.model.HoldoutEvent), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.holdout.model;

import hec2.fia.inundationConfiguration.model.ConfigurationEvent;

public class HoldoutEvent extends ConfigurationEvent {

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

  public void setRasDssOutputFilePath(String path) {
    set("rasDssOutputFilePath", path);
  }

  public void setRegulatedEventEPart(String ePart) {
    set("regulatedEventEPart", ePart);
  }

  public void setRegulatedRasEventName(String name) {
    set("regulatedRasEventName", name);
  }

  public void setUnregulatedRasEventName(String name) {
    set("unregulatedRasEventName", name);
  }
}
