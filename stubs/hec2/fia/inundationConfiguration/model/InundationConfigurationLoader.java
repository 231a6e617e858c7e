// Stand-in for HEC-FIA's configuration loader (hec2.fia.inundationConfiguration.model.InundationConfigurationLoader), written from the plug-in's calls.
package hec2.fia.inundationConfiguration.model;

import com.rma.io.RmaFile;

import hec2.fia.inundationConfiguration.ccp.model.CCPInundationConfiguration;
import hec2.fia.inundationConfiguration.crossSections.model.CrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.grids.model.GridsInundationConfiguration;
import hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.holdout.model.HoldoutInundationConfiguration;
import hec2.fia.inundationConfiguration.holdoutGrids.model.HoldoutGridsInundationConfiguration;

import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/** Picks the configuration class from the file's "type": Grids, CrossSections, GridsCrossSections, CCP, Holdout, HoldoutGrids. */
public class InundationConfigurationLoader {

  private static final InundationConfigurationLoader DEFAULT = new InundationConfigurationLoader();

  public static InundationConfigurationLoader getDefault() {
    return DEFAULT;
  }

  public InundationConfiguration loadInundationConfiguration(RmaFile file) throws IOException {
    if (file == null || !file.isFile()) {
      throw new IOException("Inundation configuration file not found: " + file);
    }
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      properties.load(in);
    }
    String type = properties.getProperty("type", "").trim();
    InundationConfiguration configuration;
    switch (type) {
      case GridsInundationConfiguration.TYPE:
        configuration = new GridsInundationConfiguration();
        break;
      case CrossSectionsInundationConfiguration.TYPE:
        configuration = new CrossSectionsInundationConfiguration();
        break;
      case GridsCrossSectionsInundationConfiguration.TYPE:
        configuration = new GridsCrossSectionsInundationConfiguration();
        break;
      case CCPInundationConfiguration.TYPE:
        configuration = new CCPInundationConfiguration();
        break;
      case HoldoutInundationConfiguration.TYPE:
        configuration = new HoldoutInundationConfiguration();
        break;
      case HoldoutGridsInundationConfiguration.TYPE:
        configuration = new HoldoutGridsInundationConfiguration();
        break;
      default:
        throw new IOException("Unknown inundation configuration type \"" + type + "\" in " + file);
    }
    configuration.setFile(file);
    if (!configuration.readData()) {
      throw new IOException("Unable to read inundation configuration " + file);
    }
    return configuration;
  }
}
