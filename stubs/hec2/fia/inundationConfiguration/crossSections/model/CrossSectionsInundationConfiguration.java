// Stand-in for HEC-FIA's cross sections configuration (hec2.fia.inundationConfiguration.crossSections.model.CrossSectionsInundationConfiguration), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.crossSections.model;

import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;

/** Keys: type=CrossSections, watershedConfiguration, dssFile, ePart. */
public class CrossSectionsInundationConfiguration extends InundationConfiguration
        implements DssInundationConfiguration, InundationConfigurationWithCrossSections {

  public static final String TYPE = "CrossSections";

  public CrossSectionsInundationConfiguration() {
    super(TYPE);
  }
}
