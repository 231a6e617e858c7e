/*
 * Opens a by-location impact-response report for the FIA alternative behind an output element. It
 * resolves the alternative and its compute options, loads the alternative's inundation
 * configuration, and reads a model-linking properties file kept beside it. It then builds the run
 * output folder from the simulation name, alternative name, F-part and time-window start. If the
 * alternative's DSS results file is not there, it warns and stops; otherwise it hands the DSS
 * path, any flow-stage impacts and a trimmed F-part to the by-location report action.
 */
package hec2.fia.plugins.rts.server.actions;

import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.impactresponse.model.FlowStageImpacts;
import hec2.fia.impactresponse.model.ImpactResponseManager;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.model.FiaProject;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.simulation.reports.action.ImpactResponseResportByLocationAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ComputeOptions;
import hec2.plugin.model.ModelAlternative;
import hec2.windows.WindowManager;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.RMAIO;
import rma.util.WildCardFileFilter;

public class DisplayImpactRepsonseByLocation implements DisplayReportAction {

    @Override
    public void displayReport(OutputElement outputElement, List<ModelAlternative> modelAlternative) throws hec2.plugin.lang.OutputException {
        // Every output path below is built under this folder, which sits under the element's
        // simulation directory.
        String fiaForecastDirectory = outputElement.getSimulationDirectory() + "/fia/";

        WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
        filter.setAcceptDirectories(false);
        FileManagerImpl.getFileManager().list(fiaForecastDirectory, filter, false);
        ModelAlternative modelAlt = outputElement.getModelAlternative();

        Alternative alt = ModelAlternativeUtil.getAlternative(modelAlt);
        ComputeOptions computeOptions = modelAlt.getComputeOptions();

        RmaFile impactResponsePath = alt.getImpactResponsePath();
        RmaFile inundationConfigurationPath = alt.getInundationConfigurationPath();

        // If loading throws, the message is shown to the user and ic stays null, so dcic is null
        // below and no impact-response data is read.
        InundationConfiguration ic = null;
        try {
            ic = InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
        } catch (IOException ex) {
            RMAIO.postError(null, ex.getMessage());
        }

        String altName = alt.getName();

        // Stays 0 unless the linking file supplies a value; at 0 the input F-part below becomes an
        // empty string.
        int inputModelLocation = 0;
        Properties properties = new Properties();

        if (inundationConfigurationPath != null) {
            // The linking file sits in the configuration file's folder and takes its base name
            // plus a suffix, e.g. dir/cfg.xml leads to dir/cfg_model_linking.properties.
            String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
            mlPropertiesPath += "/" + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName()) + "_model_linking.properties";
            File f = new File(mlPropertiesPath);
            if (f.exists()) {
                try (FileReader fr = new FileReader(f)) {
                    properties.load(fr);
                } catch (IOException ex) {
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unable to load model linking properties - {0}", f.getAbsolutePath());
                    Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage());
                }
            }
            // Only one value is used: whichever the properties table enumerates first, and only
            // its first comma-separated field; for a one-entry file that is simply its value.
            Enumeration<Object> elements = properties.elements();
            if (elements.hasMoreElements()) {
                String property = elements.nextElement().toString();
                String[] split = property.split(",");
                if (split.length > 0) {
                    inputModelLocation = RMAIO.parseInt(split[0], 0);
                }
            }
        }

        String fpart = computeOptions.getFpart();
        String simulationName = computeOptions.getSimulationName();
        String twName = computeOptions.getRunTimeWindow().getStartDateString();
        // Run output is looked up under fia/runs/<simulation>/<alternative>/<F-part>/<time-window
        // start>, and the results file there is named after the alternative with a .dss extension.
        String outputDirectory = fiaForecastDirectory + File.separator + "runs" + File.separator + simulationName + File.separator + altName + File.separator + fpart + File.separator + twName;

        RmaFile impactResponseDssPath = new RmaFile(outputDirectory + "/" + alt.getName() + ".dss");

        // Returning here means the report never opens without a results file.
        if (!impactResponseDssPath.exists()) {
            RMAIO.postWarning(WindowManager.getDefault().getMainWindow(), "No Impact Response results to display.\nPlease re-run the FIA Alternative.");
            return;
        }

        List<FlowStageImpacts> flowStageImpacts = Collections.emptyList();
        String impactResponseName = "";
        // Impacts come from the alternative's impact-response file only for a DSS-based
        // configuration; otherwise the report gets an empty list and an empty name.
        if (impactResponsePath != null && (ic instanceof DssInundationConfiguration)) {
            ImpactResponseManager irm = new ImpactResponseManager();
            irm.setFile(impactResponsePath);
            irm.readData();
            flowStageImpacts = irm.getFlowStageImpacts();
            impactResponseName = irm.getName();
        }

        DssInundationConfiguration dcic = (ic instanceof DssInundationConfiguration ? (DssInundationConfiguration) ic : null);
        // Keeps the first location × multiplier characters of the F-part, e.g. 2 and 3 keep 6
        // characters. The cast requires the compute options to be the RTS subtype.
        String inputFPart = fpart.substring(0, inputModelLocation * ((hec2.rts.model.ComputeOptions) computeOptions).getNameMultiplier());
        ImpactResponseResportByLocationAction action = new ImpactResponseResportByLocationAction(impactResponseDssPath, impactResponseName, dcic, flowStageImpacts, inputFPart);
        // The report action is run directly, with no triggering event.
        action.actionPerformed(null);

    }

}
