// Stand-in for HEC-FIA's alternative (hec2.fia.alternative.model.Alternative), written from the plug-in's calls.
package hec2.fia.alternative.model;

import com.rma.io.RmaFile;
import com.rma.model.Manager;

public class Alternative extends Manager {

  public RmaFile getInundationConfigurationPath() {
    return getPathProperty("inundationConfiguration");
  }

  public RmaFile getImpactAreaSetPath() {
    return getPathProperty("impactAreaSet");
  }

  public String getImpactAreaSetName() {
    return getProperty("impactAreaSetName");
  }

  public RmaFile getStructureInventoryPath() {
    return getPathProperty("structureInventory");
  }

  public String getStructureInventoryName() {
    return getProperty("structureInventoryName");
  }

  public RmaFile getCriticalInfrastructurePath() {
    return getPathProperty("criticalInfrastructure");
  }

  public RmaFile getWarningIssuancePath() {
    return getPathProperty("warningIssuance");
  }

  public RmaFile getImpactResponsePath() {
    return getPathProperty("impactResponse");
  }
}
