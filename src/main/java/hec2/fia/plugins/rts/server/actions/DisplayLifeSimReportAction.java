/*
 * Opens the life-loss report for the FIA alternative behind an output element, once an FIA project
 * file exists in the forecast's fia folder. It loads the first project found and builds the run
 * output folder from simulation name, alternative name, F-part and time-window start. The report
 * opens only if some file there has a name containing the life-sim results file name; otherwise
 * the user is told to compute life loss first.
 */
package hec2.fia.plugins.rts.server.actions;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.model.FiaProject;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.simulation.computation.output.SimulationOutputFiles;
import hec2.fia.simulation.reports.action.LifeSimReportAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.windows.WindowManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class DisplayLifeSimReportAction implements DisplayReportAction {

    @Override
    public void displayReport(OutputElement outputElement, List<ModelAlternative> modelAlternative) throws hec2.plugin.lang.OutputException {
        String fiaForecastDirectory = outputElement.getSimulationDirectory() + "/fia/";
        WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
        filter.setAcceptDirectories(false);
        List<String> fiaProjectList = FileManagerImpl.getFileManager().list(fiaForecastDirectory, filter, false);
        if (fiaProjectList.isEmpty()) {
            // Missing project files are reported to the caller as an OutputException.
            throw new OutputException("No FIA project found in " + fiaForecastDirectory);
        }
        RmaFile fiaProjectFile = FileManagerImpl.getFileManager().getFile(fiaProjectList.get(0));
        FiaProject fiaProject = new FiaProject(null, fiaProjectFile);
        fiaProject.loadProjectFile();

        ModelAlternative modelAlt = outputElement.getModelAlternative();
        Alternative alt = ModelAlternativeUtil.getAlternative(modelAlt);

        ComputeOptions computeOptions = modelAlt.getComputeOptions();
        String simulationName = computeOptions.getSimulationName();
        String altName = alt.getName();

        String fpart = computeOptions.getFpart();
        String twName = computeOptions.getRunTimeWindow().getStartDateString();

        // Layout is fia/runs/<simulation>/<alternative>/<F-part>/<time-window start>.
        String outputDirectory = fiaForecastDirectory + File.separator + "runs" + File.separator + simulationName + File.separator + altName + File.separator + fpart + File.separator + twName;

        String[] lifeSimResults = new File(outputDirectory).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // A substring match, so any file whose name contains the results name counts.
                return name.contains(SimulationOutputFiles.LIFE_SIM_RESULTS.getFileName());
            }
        });

        // File.list returns null when the folder does not exist, so that case also falls through
        // to the warning.
        if (lifeSimResults != null && lifeSimResults.length > 0) {
            LifeSimReportAction action = new LifeSimReportAction(new String[]{outputDirectory}, new Alternative[]{alt});
            action.actionPerformed(null);
        } else {
            String message = "Life Loss results have not been computed for " + altName + ".\nPlease select \"Compute Life Loss\" in the alternative editor";
            RMAIO.postWarning(WindowManager.getDefault().getMainWindow(), message);
        }

    }
}
