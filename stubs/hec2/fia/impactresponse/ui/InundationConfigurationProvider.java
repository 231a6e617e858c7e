// Stand-in for HEC-FIA's hec2.fia.impactresponse.ui.InundationConfigurationProvider, written from the plug-in's calls.
package hec2.fia.impactresponse.ui;

import com.rma.io.RmaFile;

import hec2.fia.impactresponse.model.InundationConfigurationType;

import java.util.List;

public interface InundationConfigurationProvider
{
  List<InundationConfiguration> getInundationConfigurations();

  InundationConfiguration getDefaultInundationConfiguration();

  interface InundationConfiguration
  {
    InundationConfigurationType getType();

    String getName();

    RmaFile getFile();

    List<String> getAParts();

    List<String> getBParts();

    List<String> getCParts();
  }
}
