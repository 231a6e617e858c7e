/*
 * Opens the aggregated flood-damage-reduced report for the alternative behind an output element.
 * It loads the first project file in the simulation's "fia" folder, throwing OutputException when
 * none exists. It builds the run directory from simulation name, alternative name, F-part and run
 * window start. If FloodDamageReduced.shp is missing there, it shows an error dialog with its
 * absolute path and returns; otherwise it runs FloodDamageReducedReportAction with the directory
 * and alternative.
 */
package hec2.fia.plugins.rts.server.actions;

import com.rma.io.FileManagerImpl;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.model.FiaProject;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.simulation.reports.action.FloodDamageReducedReportAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.windows.WindowManager;

import java.io.File;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class DisplayFloodDamageReductionAggregatedReport implements DisplayReportAction {
  @Override
  public void displayReport( OutputElement outputElement, List<ModelAlternative> list ) throws OutputException {
    String fiaForecastDirectory = outputElement.getSimulationDirectory() + "/fia/";
    WildCardFileFilter wildCardFileFilter = new WildCardFileFilter( "*." + FiaProject.PROJECT_EXTENSION );
    // Only files are listed; directories are filtered out.
    wildCardFileFilter.setAcceptDirectories( false );
    List<String> fiaProjectList = FileManagerImpl.getFileManager().list( fiaForecastDirectory, wildCardFileFilter, false );
    // A missing project becomes an OutputException for the caller.
    if ( fiaProjectList.isEmpty() ) {
      throw new OutputException( "No FIA project found in " + fiaForecastDirectory );
    }
    // Picks the first listed project file.
    FiaProject fiaProject = new FiaProject( null, FileManagerImpl.getFileManager().getFile( fiaProjectList.get( 0 ) ) );
    fiaProject.loadProjectFile();

    ModelAlternative modelAlt = outputElement.getModelAlternative();
    Alternative alternative = ModelAlternativeUtil.getAlternative( modelAlt );
    ComputeOptions computeOptions = modelAlt.getComputeOptions();

    String simulationName = computeOptions.getSimulationName();
    String altName = alternative.getName();
    String fpart = computeOptions.getFpart();
    String twName = computeOptions.getRunTimeWindow().getStartDateString();
    // Example on Windows: simulation directory "C:/s", simulation Sim1, alternative Alt1, F-part
    // F1, start T gives "C:/s/fia/\runs\Sim1\Alt1\F1\T".
    String outputDirectory = fiaForecastDirectory + File.separator + "runs" + File.separator + simulationName + File.separator + altName + File.separator + fpart + File.separator + twName;

    File outputFile = new File( outputDirectory + "/FloodDamageReduced.shp" );
    // The shapefile is the report's input; without it the report is not attempted.
    if ( !outputFile.exists() ) {
      String msg = "The Flood Damage Reduced Shapefile does not exist at\n" + outputFile.getAbsolutePath() + "\nPlease check to see if FIA successfully computed.";
      // Reported as an error dialog with the absolute path, then the method returns normally.
      RMAIO.postError( WindowManager.getDefault().getMainWindow(), msg );
      return;
    }
    FloodDamageReducedReportAction floodDamageReducedReportAction = new FloodDamageReducedReportAction( outputDirectory, alternative );
    // Run with a null event.
    floodDamageReducedReportAction.actionPerformed( null );
  }
}
