// Stand-in for HEC-FIA's cross-section inundation configuration (hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;

public interface InundationConfigurationWithCrossSections {

  RmaFile getWatershedConfigurationPath();

  String getEPart();

  void setEPart(String ePart);
}
