// Stand-in for HEC-RTS's plug-in that imports a watershed without asking (hec2.plugin.NonInteractiveImportablePlugin), written from the plug-in's calls.
package hec2.plugin;

import com.rma.model.Project;

import hec.lang.ImportException;
import hec2.model.CaviVersion;

import java.io.File;

public interface NonInteractiveImportablePlugin {
  boolean importWatershed(Project destWatershed, File srcWatershedFile, CaviVersion version) throws ImportException;
}
