// Stand-in for HEC-FIA's computation points configuration (hec2.fia.inundationConfiguration.ccp.model.CCPInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.ccp.model;

import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;

/** Keys: type=CCP, watershedConfiguration, dssFile, ePart. */
public class CCPInundationConfiguration extends InundationConfiguration implements DssInundationConfiguration {

  public static final String TYPE = "CCP";

  public CCPInundationConfiguration() {
    super(TYPE);
  }
}
