// Stand-in for HEC-RTS's ensemble-aware client plug-in (hec2.rts.plugin.EnsemblePlugin), written from the plug-in's calls.
package hec2.rts.plugin;

import hec2.plugin.model.ModelAlternative;

import java.io.IOException;

public interface EnsemblePlugin {
  boolean isEnsembleAlt(ModelAlternative modelAlt);

  boolean selfCopiesFolder();

  boolean copyFilesToEnsembleFolder(String forecastDir, String ensembleDir) throws IOException;
}
