// Stand-in for HEC-FIA's DSS-fed inundation configuration (hec2.fia.inundationConfiguration.model.DssInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;

public interface DssInundationConfiguration {

  void setDssFilePath(RmaFile dssFile);

  RmaFile getDssFilePath();

  void setEPart(String ePart);

  String getEPart();
}
