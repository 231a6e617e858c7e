/*
 * Runs the application headless as an RMI plugin server that a host forecast system drives: it
 * opens or creates a base project under a "fia" folder, copies it into per-forecast run
 * directories, stores model links and computes simulations. The shared state is the base project
 * (mBaseProject) and the current forecast copy (mForecastProject); getCurrentProject picks between
 * them by whether a model alternative carries compute options. Model links live in a
 * "_model_linking.properties" file beside each inundation configuration: getDataLocations reads it
 * into DataLocation trees, setDataLocations rewrites it, and compute reads it to find input files,
 * DSS E parts and F-part prefixes. Shapefile-backed configurations also keep DSS A, B and C parts
 * in feature attributes, and selection events are relayed through one support object registered at
 * startup.
 */
package hec2.fia.plugins.rts.server;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.io.CopyDirProgressCallback;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Manager;
import com.rma.model.ManagerContainer;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;
import com.rma.ui.ProjectTreeNode;

import hec.geotools.datastore.datastorerepository.DataStoreRepository;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;
import hec.map.selection.GraphicElementSelectionEventSupport;
import hec.map.selection.GraphicElementSelector;
import hec.model.RunTimeWindow;

import hec2.fia.FIA;
import hec2.fia.alternative.aimport.model.AlternativeImportException;
import hec2.fia.alternative.aimport.model.CopyManager;
import hec2.fia.alternative.model.Alternative;
import hec2.fia.client.action.EditStructureFormAction;
import hec2.fia.computationpoints.model.ComputationPointManager;
import hec2.fia.factories.NewFiaProjectFactory;
import hec2.fia.inundationConfiguration.ccp.model.CCPInundationConfiguration;
import hec2.fia.inundationConfiguration.crossSections.model.CrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.grids.model.GridEvent;
import hec2.fia.inundationConfiguration.grids.model.GridsInundationConfiguration;
import hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsEvent;
import hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.holdout.model.HoldoutEvent;
import hec2.fia.inundationConfiguration.holdout.model.HoldoutInundationConfiguration;
import hec2.fia.inundationConfiguration.holdoutGrids.model.HoldoutGridsEvent;
import hec2.fia.inundationConfiguration.holdoutGrids.model.HoldoutGridsInundationConfiguration;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfiguration;
import hec2.fia.inundationConfiguration.model.InundationConfigurationLoader;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithCrossSections;
import hec2.fia.inundationConfiguration.model.InundationConfigurationWithGrids;
import hec2.fia.model.FiaProject;
import hec2.fia.model.ImpactArea2;
import hec2.fia.model.ImpactAreaSetManager;
import hec2.fia.model.StructureManager;
import hec2.fia.model.TerrainModelManager;
import hec2.fia.model.TimeWindow;
import hec2.fia.plugins.rts.FiaPluginI18n;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.plugins.rts.actions.EditAlternativeAction;
import hec2.fia.plugins.rts.actions.EditComputationPointsAction;
import hec2.fia.plugins.rts.actions.EditCriticalInfrastructureAction;
import hec2.fia.plugins.rts.actions.EditCrossSectionsAction;
import hec2.fia.plugins.rts.actions.EditGlobalDataAction;
import hec2.fia.plugins.rts.actions.EditImpactAreasAction;
import hec2.fia.plugins.rts.actions.EditImpactResponseAction;
import hec2.fia.plugins.rts.actions.EditStorageAreasAction;
import hec2.fia.plugins.rts.actions.EditStructureInventoryAction;
import hec2.fia.plugins.rts.actions.EditWarningIssuanceAction;
import hec2.fia.plugins.rts.actions.EditWatershedConfigurationAction;
import hec2.fia.plugins.rts.graphicelements.ImpactAreaGraphicElement;
import hec2.fia.plugins.rts.graphicelements.StructureElements;
import hec2.fia.plugins.rts.logger.ComputeLoggerHandler;
import hec2.fia.plugins.rts.server.actions.DisplayAlternativeReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayCriticalInfrastructureReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayEcamReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayFloodDamageReductionAggregatedReport;
import hec2.fia.plugins.rts.server.actions.DisplayFloodDamageReductionProjectReport;
import hec2.fia.plugins.rts.server.actions.DisplayImpactRepsonseByLocation;
import hec2.fia.plugins.rts.server.actions.DisplayImpactResponseByRuleAction;
import hec2.fia.plugins.rts.server.actions.DisplayImpactResponseSummary;
import hec2.fia.plugins.rts.server.actions.DisplayIndividualStrucutreDamageAction;
import hec2.fia.plugins.rts.server.actions.DisplayLifeSimReportAction;
import hec2.fia.plugins.rts.server.actions.DisplayReportAction;
import hec2.fia.plugins.rts.server.actions.ImportAlternativeAction;
import hec2.fia.reservoirs.model.Reservoir;
import hec2.fia.reservoirs.model.ReservoirManager;
import hec2.fia.simulation.model.AlternativeRecord;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.xsection.model.XSectionManager;
import hec2.map.GraphicElement;
import hec2.model.DataLocation;
import hec2.model.DataLocationGroup;
import hec2.model.FileDataLocation;
import hec2.plugin.ImportOptions;
import hec2.plugin.PluginException;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.event.selection.RmiGraphicElementSelection;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.plugin.java.AbstractSimpleJavaPluginServer;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.model.ComputeOptions;
import hec2.rts.plugin.EnsemblePluginServer;
import hec2.rts.plugin.action.ComputeModelAction;
import hec2.rts.plugin.action.EditActionImpl;
import hec2.rts.plugin.action.OutputElementImpl;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.geotools.data.DataStore;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FeatureWriter;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.Transaction;
import org.geotools.data.collection.ListFeatureCollection;
import org.geotools.data.shapefile.ShapefileDataStoreFactory;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.FeatureTypes;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.openide.util.Exceptions;

import rma.swing.WindowUtilities;
import rma.util.IntArray;
import rma.util.RMAIO;
import rma.util.WildCardFileFilter;
import rma.util.lookup.Lookup;

/**
 * Implements the plugin, ensemble and selection interfaces in one object; constructing it starts
 * the application in this JVM and registers the instance under NAME via bindApp.
 */
public class FiaPluginServer extends AbstractSimpleJavaPluginServer
	implements RtsJavaPluginServer, RmiGraphicElementSelection,
	RmiGraphicElementSelectionNotifier, EnsemblePluginServer {

  /**
   * Field positions inside a comma-separated model-linking value, in the order prevModelIndex,
   * prevModelName, linkedToName, parameter, dssPath; for example
   * "2,ModelA,Gage1,Stage,/A/B/C//E/F/" has index 2 at position 0 and the DSS path at position 4.
   * Grid file entries reuse positions 0 to 2 but keep the file name at 3 and the parameter at 4.
   */
  private static final int MLP_PREV_MODEL_LINK_IDX = 0;
  private static final int MLP_PREV_MODEL_NAME = 1;
  private static final int MLP_LOCATION_NAME = 2;
  private static final int MLP_PARAMETER_NAME = 3;
  private static final int MLP_DSS_PATH = 4;
  /**
   * Array length for assembling a value with MLP_PARAMETER_FORMAT, one slot per field.
   */
  private static final int MLP_NUM_PROPERTIES = 5;
  /**
   * Joins the five fields with commas; since values are read back by splitting on commas, no field
   * may itself contain a comma without shifting every later field.
   */
  private static final MessageFormat MLP_PARAMETER_FORMAT = new MessageFormat("{0},{1},{2},{3},{4}");
  /**
   * Property keys for the regulated and unregulated group links of a holdout configuration; the
   * group display names end with these strings, which setDataLocations uses to tell the two groups
   * apart.
   */
  private static final String UNREGULATED_LOCATION_NAME = "Unregulated Locations";
  private static final String REGULATED_LOCATION_NAME = "Regulated Locations";
  /**
   * Builds "name-parameter" keys: {"Regulated Grid", "Depth (Max)"} becomes "Regulated Grid-Depth
   * (Max)". Some keys of the same shape are built by plain concatenation, so both forms must stay
   * identical.
   */
  private static final MessageFormat KEY_FORMAT = new MessageFormat("{0}-{1}");

  /**
   * Display names for the holdout stage groups, prefixed with the cross-section set name: "XS1"
   * becomes "XS1-Unregulated Locations".
   */
  private static final MessageFormat UNREGULATED_LOCATION_NAME_FMT = new MessageFormat(
          "{0}-" + UNREGULATED_LOCATION_NAME);
  private static final MessageFormat REGULATED_LOCATION_NAME_FMT = new MessageFormat(
          "{0}-" + REGULATED_LOCATION_NAME);

  /**
   * Name of the reservoir flow-holdout group; setDataLocations recognises the group only by this
   * exact name, so it must equal what getInputDataLocations and getHoldoutGridDataLocations
   * create.
   */
  private static final String HOLDOUT_TIME_SERIES = "ResSim - Holdout Time Series";
  /**
   * Location names of the two linked depth grids of a holdout-grids configuration, always paired
   * with the parameter "Depth (Max)" in property keys.
   */
  private static final String REGULATED_GRID = "Regulated Grid";
  private static final String UNREGULATED_GRID = "Unregulated Grid";

  /**
   * Parameter of reservoir holdout links; the key for a reservoir R is "R-Flow-Holdout".
   */
  private static final String FLOW_HOLDOUT_PARAM = "Flow-Holdout";

  private final static Logger LOGGER = Logger.getLogger(FiaPluginServer.class.getName());

  private final static String VERSION = "3.2";
  /**
   * Program name used when binding to the registry and stamped on model alternatives and graphic
   * elements.
   */
  private final static String NAME = "FIA";
  /**
   * Report command strings handed to OutputElementImpl; displayOutput switches on the same
   * strings, so any report listed in getModelAlternativeReports needs a matching case there.
   */
  public final static String ALTERNATIVE_REPORT = "AlternativeReport";
  private final static String PROJECT_BENEFITS_REPORT = "ProjectBenefitsReport";
  public final static String COMPARISON_REPORT = "ComparisonReport";
  private final static String AGGREGATED_DAMAGE = "AggregatedDamage";
  private final static String CRITICAL_INFRASTRUCTURE = "CriticalInfrastructure";
  private final static String ECAM_DAMAGE = "ECAM";
  private final static String IMPACT_RESPONSE_BY_RULE = "IMPACT_RESPONSE_BY_RULE";
  private final static String IMPACT_RESPONSE_SUMMARY = "IMPACT_RESPONSE_SUMMARY";
  private final static String IMPACT_RESPONSE_BY_LOCATION = "IMPACT_RESPONSE_BY_LOCATION";

  /**
   * INUNDATION_DAMAGE is the command of the individual structure damage report and selects
   * DisplayIndividualStrucutreDamageAction in displayOutput.
   */
  private final static String INUNDATION_DAMAGE = "InundationDamage";
  private final static String FLOOD_REDUCTION_PROJECT = "FLOOD_REDUCTION_PROJECT";
  private final static String FLOOD_REDUCTION_AGGREGATED = "FLOOD_REDUCTION_AGGREGATED";
  private final static String LIFE_SIM = "LifeSim";
  /**
   * These public report names have no case in displayOutput; passing one of them there ends in
   * OutputException.
   */
  public final static String EAD_REPORT = "EADReport";
  public final static String AEP_REPORT = "AEP Report";
  public final static String LOSS_OF_LIFE_REPORT = "LossOfLifeReport";
  public final static String WATER_SURFACE_ELEVATION = "WaterSurfaceElevReport";

  private final static String INDIVIDUAL_STRUCTURE_DAMAGE_REPORT =
          "IndividualStructureDamageReport";

  /**
   * Creates a new instance of FiaPluginServer
   * @param port
   * @throws java.rmi.RemoteException
   */
  public FiaPluginServer(int port) throws RemoteException {
    // startApp runs before bindApp, so the browser frame that later remote calls use already
    // exists once the server is bound; the instance is then handed to ModelAlternativeUtil, whose
    // static helpers compute and the editors use to resolve alternatives.
    super();
    startApp();  // If run as an server, start app without display
    bindApp(port, NAME); //register with the registry
    ModelAlternativeUtil.setPluginServer(this);
  }

  /**
   * Same start, bind and register sequence as the int constructor, for a boxed port.
   */
  public FiaPluginServer(Integer port) throws RemoteException {
    super();
    startApp();  // If run as an server, start app without display
    bindApp(port, NAME); //register with the registry
    ModelAlternativeUtil.setPluginServer(this);
  }

  /**
   * Uses port 5150, the same default that main passes to getRmiPort.
   */
  protected FiaPluginServer() throws RemoteException {
    this(5150); //Default to Default port
  }

  /**
   * Closes the browser's project and clears the global current project before closing the cached
   * ones. The base project is closed but its reference kept, so a later getCurrentProject without
   * compute options reloads it from file; the forecast project is closed and dropped.
   */
  @Override
  public void closeProject() {
    Browser.getBrowserFrame().closeProjectAction(Browser.getBrowserFrame().getCurrentProject());
    Project.setCurrentProject(null);
    if (mBaseProject != null) {
      mBaseProject.close();
    }
    if (mForecastProject != null) {
      mForecastProject.close();
      mForecastProject = null;
    }
  }

  /**
   * Base project for the host directory; set by createProject, openProject and the copy-back
   * branch of copyModelFiles, and reloaded on demand when found closed.
   */
  FiaProject mBaseProject = null;
  /**
   * Project copied into the current forecast run directory; replaced whenever a different run
   * directory is requested and rebuilt by copyModelFiles.
   */
  FiaProject mForecastProject = null;
  private static final String FIA_DIRECTORY_NAME = "fia";
  /**
   * Maps a host or run directory to its application subfolder, e.g. "/w" becomes "/w" + separator
   * + "fia".
   */
  MessageFormat CWMS_PROJECT_TO_FIA_PROJECT = new MessageFormat(
          "{0}" + File.separator + FIA_DIRECTORY_NAME);

  /**
   * Chooses the project a model alternative refers to: no compute options means the base project,
   * otherwise the copy under that run directory. The project returned is also made the global
   * current project, which helpers such as makeAbsoluteLinkedPathRelative and copyModelFiles read.
   * A null alternative gives null.
   */
  @Override
  public Project getCurrentProject(ModelAlternative modelAlt) {
    if (modelAlt == null) {
      return null;
    }

    if (modelAlt.getComputeOptions() == null) {
      // A base project closed by closeProject is reloaded from its own file here instead of being
      // reopened through the factory.
      if (mBaseProject != null && mBaseProject.isClosed()) {
        mBaseProject.loadProjectFile();
      }
      // The switch compares project files, so it happens only when the current project is absent
      // or a different file.
      if (mBaseProject != null && (Project.getCurrentProject() == null || !mBaseProject.getProjectFile().equals(Project.getCurrentProject().getProjectFile()))) {
        Project.setCurrentProject(mBaseProject);
      }
      return mBaseProject;
    }

    // The forecast copy lives at <run directory>/fia/<base project file name>; with run directory
    // /r/f1 and base project file P this is /r/f1/fia/P. The base project's file name is needed,
    // so a base project must be set before forecast lookups.
    String runDirectory = modelAlt.getComputeOptions().getRunDirectory() + File.separator + FIA_DIRECTORY_NAME;
    String projectName = mBaseProject.getProjectFile().getName();
    String simProject = runDirectory + "/" + projectName;
    RmaFile simProjectFile = new RmaFile(simProject);
    // Null tells the caller no forecast copy exists yet, for example before copyModelFiles has
    // copied into this run directory.
    if (!simProjectFile.exists()) {
      return null;
    }

    // The cached forecast project is reused only when its absolute path matches, reloading it if
    // closed; otherwise it is closed and replaced, so only the latest forecast copy is held.
    if (mForecastProject != null && mForecastProject.getProjectFile().getAbsolutePath().
            equals(simProjectFile.getAbsolutePath())) {
      if (mForecastProject.isClosed()) {
        mForecastProject.loadProjectFile();
      }      
    } else {
      if (mForecastProject != null) {
        mForecastProject.close();
      }
      mForecastProject = new FiaProject(null, simProjectFile);
      mForecastProject.loadProjectFile();
    }

    if (Project.getCurrentProject() == null || !mForecastProject.getProjectFile().equals(Project.getCurrentProject().getProjectFile())) {
      Project.setCurrentProject(mForecastProject);
    }
    return mForecastProject;
  }

  /**
   * Creates a project in <host directory>/fia, refusing with PluginException if a project file is
   * already there. units is passed to the factory and the description is fixed; the result is
   * whether the factory returned a project, which becomes the base project.
   */
  @Override
  public boolean createProject(String name, String cwmsProjectDirectory, int units, int gmtOffset) throws
          RemoteException, PluginException {
    RmaFile projectDirectoryFile = FileManagerImpl.getFileManager().getFile(
            CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{cwmsProjectDirectory}));

    // Directories are excluded so only files with the project extension count toward the "already
    // exists" check.
    WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
    filter.setAcceptDirectories(false);

    List<String> fileList = FileManagerImpl.getFileManager().list(projectDirectoryFile.getAbsolutePath(),
            filter, false);

    if (!fileList.isEmpty()) {
      String msg = "CWMS is asking to create a project at location: " + projectDirectoryFile.getAbsolutePath() + ".  A project alread exists at that location.";
      throw new PluginException(msg);
    }

    mBaseProject = (FiaProject) new NewFiaProjectFactory().createProject(name,
            "Project Created by the FiaPluginServer", units, null, projectDirectoryFile);
    return mBaseProject != null;
  }

  /**
   * Opens the first project file found in <host directory>/fia and makes it the base project. The
   * factory opens it as the global current project, so mBaseProject is read back from
   * Project.getCurrentProject() afterwards; the return value says whether that was non-null.
   */
  @Override
  public boolean openProject(String name, String cwmsProjectDirectory) throws RemoteException, PluginException {
    Logger.getLogger(this.getClass().getName()).log(Level.INFO,
                                                   "FIA-PluginServer.openProject Name:{0} Directory:{1}",
                                                   new Object[]{name, cwmsProjectDirectory});
    String projectFilePath = CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{cwmsProjectDirectory});
    // Re-enables the individual structure damage report, which getModelAlternativeReports reads
    // from this flag.
    _firstStructureRetrieve = true;

    String projectDirectoryFile = null;

    WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
    filter.setAcceptDirectories(false);

    List<String> fileList = FileManagerImpl.getFileManager().list(projectFilePath, filter, false);
    // When several project files are present, the first one listed is used.
    if (!fileList.isEmpty()) {
      projectDirectoryFile = fileList.get(0);
    }

    // No project file found: the localized message names the searched folder and the exception
    // reaches the remote caller.
    if (projectDirectoryFile == null) {
      String string = ResourceBundle.getBundle("hec2/fia/plugins/rts/FiaPluginMessages").getString(
              "Plugin.FIA.Server.OpenProject.NoProject.label");
      String msg = MessageFormat.format(string, projectFilePath);
      throw new PluginException(msg);
    }

    new NewFiaProjectFactory().openProject(FileManagerImpl.getFileManager().getFile(projectDirectoryFile));
    mBaseProject = (FiaProject) Project.getCurrentProject();
    return mBaseProject != null;
  }

  /**
   * Starts the application in this JVM without a visible frame and with JVM exit disabled, then
   * removes the file-menu entries for reopening, opening, creating and closing projects, since the
   * server decides which projects are open. The selection relay _geSupport is registered
   * afterwards; it is already set because instance field initialisers run before the constructor
   * body that calls this method.
   */
  public final void startApp() {
    //start the app in server mode, without a frame and without exiting the JVM when it is terminated
    System.setProperty("Codebase.MonitorFile", "true");
    String[] args = new String[0];
    Browser.setNoFrameDisplayed(true);
    Browser.setCanExitJVM(false);
    FIA.main(args);
    // The file menu is taken to be the first menu of the frame's menu bar.
    JMenuBar mbar = Browser.getBrowserFrame().getJMenuBar();
    JMenu fileMenu = mbar.getMenu(0);
    // get rid of all the re-opening options
    JMenu reopenMenu = Browser.getBrowserFrame().getReopenMenu();
    if (reopenMenu != null) {
      // Searches from the end for the reopen submenu and removes the component just before it, the
      // separator; the submenu itself is then removed by reference, so the index shift from
      // removing the separator does not matter.
      for (int i = fileMenu.getMenuComponentCount() - 1; i >= 0; i--) {
        Component comp = fileMenu.getMenuComponent(i);
        if (comp == reopenMenu) {
          fileMenu.remove(i - 1); // get the separator before the menu;
          break;
        }
      }
      fileMenu.remove(reopenMenu);
    }
    // get rid of the open, new and close menu items
    for (int i = fileMenu.getMenuComponentCount() - 1; i >= 0; i--) {
      // Visited from the end so removing an item does not shift the indexes still to be checked;
      // items are matched by their BrowserAction name, not by their label.
      Component comp = fileMenu.getMenuComponent(i);

      if (comp instanceof JMenuItem) {
        JMenuItem menuItem = (JMenuItem) comp;
        Action action = menuItem.getAction();
        if (action instanceof BrowserAction) {
          BrowserAction ba = (BrowserAction) action;

          if ("openProjectAction".equals(ba.getName())
                  || "newProjectAction".equals(ba.getName())
                  || "closeProjectAction".equals(ba.getName())) {
            fileMenu.remove(menuItem);
          }
        }
      }
    }
    //add a graphic element listener
    GraphicElementSelector.getInstance().addListener(_geSupport);

    System.out.println("startResSim:checking for App callback availability....");
    startClientCheckIn();
    System.out.println("startResSim:done checking for App callback availability....");
  }

  /**
   * Two levels above the current project file: for /w/fia/P this is /w, the host directory that
   * holds the fia folder.
   */
  private File getCwmsProjectDirectory() {
    return Project.getCurrentProject().getProjectFile().getParentFile().getParentFile();
  }

  // get the path of the linked to file relative to the FIA project directory
  private String makeAbsoluteLinkedPathRelative(String filePathFromLinking) {
    // Relativizes against the current project's folder, e.g. project folder /w/fia and file
    // /w/grids/out.tif give ../grids/out.tif.
    File f = new File(filePathFromLinking);
    Path projectPath = Project.getCurrentProject().getProjectFile().getParentFile().toPath();
    Path relativePath = projectPath.relativize(f.toPath());
    return relativePath.toString();
  }

  // get the absolute file path from the relative path in the model linking properties file
  public static String makeLinkedRelativePathAbsolute(Path resolvePath, String relativePathFromLinking) {
    // Resolves a stored path against resolvePath and canonicalises it: /r/f1 with
    // "grids/depth.tif" gives /r/f1/grids/depth.tif, while an absolute stored path stays as given
    // because Path.resolve returns absolute arguments unchanged. If canonicalising fails, the
    // input string comes back as it was.
    Path inputFilePath = Paths.get(relativePathFromLinking);
    try {
      return resolvePath.resolve(inputFilePath).toFile().getCanonicalPath();
    } catch (IOException ex) {
      Exceptions.printStackTrace(ex);
    }
    return relativePathFromLinking;
  }

  private static String resolveLinkedFilePath(String filePathFromLinking, Path resolvePath, String fPart) {
    // After resolving, each "%FPART%" token is replaced by the F part with unsafe characters
    // turned into underscores, so "grids/%FPART%/d.tif" with F part "A:B" ends in
    // "grids/A_B/d.tif".
    String absolutePathFromLinking = makeLinkedRelativePathAbsolute(resolvePath, filePathFromLinking);
    return absolutePathFromLinking.replace("%FPART%", userNameToFileName(fPart, '_'));
  }

  /**
   * Reads a grid link written by setDataLocations and returns the absolute path of the existing
   * file it names. The file name is field 3 of the value; with fewer fields an empty name is
   * resolved, giving the run directory itself. A missing key or a nonexistent file raises
   * ModelLinkingComputeException, which compute reports as a plain error message.
   */
  private String getLinkedFileProperty(String propertyName, Properties properties, Path runDirectoryPath, String fPart) throws IOException {
    String property = properties.getProperty(propertyName);
    if (property == null) {
      throw new ModelLinkingComputeException(propertyName
              + " File is undefined. Please check the model linking for FIA.");
    }
    String[] split = property.split(",");
    String filename = split.length > 3 ? split[3] : "";
    filename = resolveLinkedFilePath(filename, runDirectoryPath, fPart);
    if (!new File(filename).exists()) {
      throw new ModelLinkingComputeException(
              "File does not exist: "
              + filename
              + ". Check to make sure that the linked model ran succussfully");
    }
    return filename;
  }
  /**
   * Simulation running inside compute; cancelCompute forwards to it, and compute clears it in its
   * finally block so a cancel after the run returns false.
   */
  hec2.fia.simulation.model.Simulation mCurrentSimulation = null;

  /**
   * Time windows are named by the run window's start date string; a null window gives an empty
   * name.
   */
  private String toName(RunTimeWindow rtw) {
    return rtw != null ? rtw.getStartDateString() : "";
  }

  /**
   * The window's start is the lookback time rather than the forecast start, and its end is the run
   * end. rtw must be non-null here; only toName tolerates null.
   */
  private TimeWindow toTimeWindow(RunTimeWindow rtw) {
    TimeWindow tw = new TimeWindow();
    tw.setName(toName(rtw));
    tw.setStartTime(rtw.getLookbackTime());
    tw.setEndTIme(rtw.getEndTime());
    tw.setLookbackTime(rtw.getLookbackTime());
    return tw;
  }

  /**
   * Runs one simulation for a model alternative inside its forecast run directory: load the copied
   * project, create or refresh the time window named after the run start, find the matching
   * alternative, create or reuse the simulation named in the compute options, read the model
   * links, point the inundation configuration at the linked inputs, store one alternative record,
   * then compute with log output routed to the progress listener. False means it stopped before
   * computing; true means simulation.compute() returned without throwing.
   */
  @Override
  public boolean compute(ModelAlternative ma, ComputeProgressListener cl) throws RemoteException {

    ComputeOptions computeOptions = (ComputeOptions) ma.getComputeOptions();

    // Linked relative file paths are resolved against this run directory.
    Path forecastDirectoryPath = getForecastDirectoryPath(computeOptions);

    // e.g. run directory /r/f1 gives "/r/f1" + separator + "fia" + separator.
    String fiaForecastDirectory = CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{forecastDirectoryPath.
      toString()}) + File.separator;

    WildCardFileFilter filter = new WildCardFileFilter("*." + FiaProject.PROJECT_EXTENSION);
    filter.setAcceptDirectories(false);

    List<String> list = FileManagerImpl.getFileManager().list(fiaForecastDirectory, filter, false);
    // Nothing has been copied into this run directory's fia folder yet, so there is no project to
    // compute.
    if (list.isEmpty()) {
      return false;
    }

    // A fresh FiaProject is loaded from disk for each compute, separate from the cached
    // mForecastProject; time window, simulation and project changes are saved to its files.
    FiaProject project = new FiaProject(null, FileManagerImpl.getFileManager().getFile(list.get(0)));
    project.loadProjectFile();

    RunTimeWindow runTimeWindow = ma.getComputeOptions().getRunTimeWindow();

    String twName = runTimeWindow.getStartDateString();
    // Looked up by name; copyModelFiles creates a window under the same name when it copies the
    // project in.
    TimeWindow tw = (TimeWindow) project.getManager(twName, TimeWindow.class);

    // A new window is saved as <fia dir>/time windows/<start date as file name>.<extension> and
    // added to the project.
    if (tw == null) {
      tw = toTimeWindow(runTimeWindow);

      String filePath = fiaForecastDirectory + File.separator + "time windows" + File.separator + RMAIO.userNameToFileName(tw.getName()) + "." + TimeWindow.EXTENSION;
      RmaFile file = FileManagerImpl.getFileManager().getFile(filePath);
      tw.setFile(file);

      tw.saveData();
      project.addManager(tw);
    }

    // An existing window's times are overwritten with this run's lookback and end, so the stored
    // window always matches the compute options.
    tw.setStartTime(runTimeWindow.getLookbackTime());
    tw.setEndTIme(runTimeWindow.getEndTime());
    tw.setLookbackTime(runTimeWindow.getLookbackTime());
    tw.saveData();

    String msg = "Computing with Time Window %1s - %2s";
    msg = String.format(msg, tw.getStartTime().dateAndTime(4), tw.getEndTime().dateAndTime(4));
    cl.addMessage(msg);

    // Resolved through ModelAlternativeUtil, which the constructor pointed at this server.
    Alternative fiaAlternative = ModelAlternativeUtil.getAlternative(ma);

    if (fiaAlternative == null) {
      cl.addWarningMessage("No FIA Alternative found for CWMS Model Alternative: " + ma.getName());
      return false;
    }

    // Looked up by the simulation name the host supplies; a missing one is created and saved under
    // <fia dir>/simulation.
    hec2.fia.simulation.model.Simulation simulation =
            (hec2.fia.simulation.model.Simulation) project.getManager(ma.getComputeOptions().getSimulationName(),
            hec2.fia.simulation.model.Simulation.class);
    if (simulation == null) {
      simulation = new hec2.fia.simulation.model.Simulation();
      simulation.setName(ma.getComputeOptions().getSimulationName());
      String filePath = fiaForecastDirectory + File.separator + "simulation" + File.separator + RMAIO.
              userNameToFileName(simulation.getName()) + "." + hec2.fia.simulation.model.Simulation.EXTENSION;
      RmaFile file = FileManagerImpl.getFileManager().getFile(filePath);
      simulation.setFile(file);
      simulation.saveData();
      project.addManager(simulation);
    }
    mCurrentSimulation = simulation;

    // Multiplied by the name multiplier, this gives the length of the output F part prefix used as
    // the input F part; it stays 0 unless a linking entry sets it.
    int inputModelLocation = 0;
    Properties properties = new Properties();
    RmaFile inundationConfigurationPath = fiaAlternative.getInundationConfigurationPath();
    String dssEPart = "";
    if (inundationConfigurationPath != null) {
      // The links file sits beside the configuration file: for /w/fia/ic/Run1.ext it is
      // /w/fia/ic/Run1_model_linking.properties.
      String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
      mlPropertiesPath = mlPropertiesPath + "/"
              + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName())
              + "_model_linking.properties";
      File f = new File(mlPropertiesPath);
      if (f.exists()) {
        // A file that exists but fails to load is only logged, leaving properties empty; the steps
        // that need a link then report it as missing.
        try (FileReader fr = new FileReader(f)) {
          properties.load(fr);
        } catch (IOException ex) {
          Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unable to load model linking properties - {0}",
               f.getAbsolutePath());
          Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage());
        }
      }

      // Only the first entry the iteration yields is used: split returns at least one element even
      // for an empty value, so the loop breaks on its first pass. Field 0 sets inputModelLocation
      // and, when a fifth field exists, that DSS path supplies the E part.
      Set<Map.Entry<Object, Object>> entrySet = properties.entrySet();

      // the first linked entry gives the input model location and the DSS E part
      for (Map.Entry<Object, Object> next : entrySet) {
        String property = next.getValue().toString();
        String[] split = property.split(",");

        if (split.length > 0) {
          inputModelLocation = RMAIO.parseInt(split[MLP_PREV_MODEL_LINK_IDX], 0);
          String dssPath = split.length > MLP_DSS_PATH ? split[MLP_DSS_PATH] : null;
          if (dssPath != null) {
            DSSPathname dssPathname = new DSSPathname(dssPath);
            dssEPart = dssPathname.ePart();
          }
          break;
        }
      }
    }

    // The output F part is required; it names the output and every input F part is a prefix of it.
    String outputFPart = computeOptions.getFpart();
    if (outputFPart == null || outputFPart.isEmpty()) {
      cl.addErrorMessage("FIA: The output F Part given by CWMS in the compute options is either NULL or Empty.");
      cl.addErrorMessage("FIA: The output F Part tells us where to write output data, and is used to formulate input F parts.");
      cl.addErrorMessage("FIA: Unable to continue forward.");
      return false;
    }
    // The input F part is the output F part cut to inputModelLocation times the name multiplier
    // characters, e.g. location 2 and multiplier 8 keep the first 16; location 0 gives an empty
    // string. The product must not exceed the F part's length, or substring throws.
    String inputFPart = outputFPart.substring(0, inputModelLocation * computeOptions.getNameMultiplier());

    // The simulation gets exactly one record tying the alternative, time window, DSS file and
    // event name together.
    AlternativeRecord record = new AlternativeRecord();
    record.setAlternativeFile(fiaAlternative.getFile());
    record.setAlternativeName(fiaAlternative.getName());
    record.setTimeWindowFile(tw.getFile());
    record.setTimeWindowName(tw.getName());
    record.setDssRecord(computeOptions.getDssFilename());

    Logger.getLogger(FiaPluginServer.class.getName()).log(Level.INFO,
                                                          "Computing FIA for event {0}", inputFPart);
    // The event name starts as the input F part; both holdout branches below replace it with the
    // output F part, because their events are keyed by the output F part.
    record.setEventName(inputFPart);

    try {
      InundationConfiguration inundationConfiguration =
              InundationConfigurationLoader.getDefault().loadInundationConfiguration(inundationConfigurationPath);
      // DSS-based configurations read this run's DSS file with the E part taken from the linking
      // entry.
      if (inundationConfiguration instanceof DssInundationConfiguration) {
         ((DssInundationConfiguration) inundationConfiguration).setDssFilePath(
                 new RmaFile(computeOptions.getDssFilename()));
        ((DssInundationConfiguration) inundationConfiguration).setEPart(dssEPart);
      }
      
      // The grid branches fetch or create the event named by the input F part, then for each grid
      // type the configuration uses, resolve the file linked under "Grid From File-<type>", the
      // key setDataLocations writes, with the input F part substituted for %FPART%. Each failure
      // becomes a ModelLinkingComputeException naming the grid type.
      if (inundationConfiguration instanceof GridsCrossSectionsInundationConfiguration) {
        GridsCrossSectionsInundationConfiguration gridsIc =
                (GridsCrossSectionsInundationConfiguration) inundationConfiguration;
        GridsCrossSectionsEvent event = gridsIc.getEvent(inputFPart);
        if (event == null) {
          event = new GridsCrossSectionsEvent();
          event.setName(inputFPart);
          gridsIc.saveEvent(event);
        }

        if (gridsIc.useAgricultureArrival()) {
          try {
            event.setAgricultureArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (0ft hrs)",
                                                                      properties,
                                                                      forecastDirectoryPath,
                                                                      inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException(
                    "Error loading Agricultural Arrival Time (0ft hrs) Grid File\n"
                    + ioe.getMessage());
          }
        }
        if (gridsIc.useAgricultureDuration()) {
          try {
            event.setAgricultureDurationGridPath(getLinkedFileProperty("Grid From File-Duration",
                                                                       properties,
                                                                       forecastDirectoryPath, inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException("Error loading Duration Grid File\n"
                                                   + ioe.getMessage());
          }
        }
        if (gridsIc.useDepthVelocityGrid()) {
          try {
            event.setDepthVelocityGridPath(getLinkedFileProperty("Grid From File-DV",
                                                                 properties, forecastDirectoryPath,
                                                                 inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException("Error loading Depth Velocity Grid File\n"
                                                   + ioe.getMessage());
          }
        }
        if (gridsIc.useInundationGrid()) {
          try {
            event.setInundationGridPath(getLinkedFileProperty("Grid From File-Depth (Max)",
                                                              properties, forecastDirectoryPath,
                                                              inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException("Error loading Depth Grid File\n"
                                                   + ioe.getMessage());
          }
        }
        if (gridsIc.useLifeLossArrival()) {
          try {
            event.setLifeLossArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (2ft hrs)",
                                                                   properties,
                                                                   forecastDirectoryPath,
                                                                   inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException(
                    "Error loading Life Loss Arrival Time (2ft hrs) Grid File\n"
                    + ioe.getMessage());
          }
        }
        if (gridsIc.useLifeLossDuration()) {
          try {
            event.setLifeLossDurationGridPath(getLinkedFileProperty("Grid From File-Life Loss Duration",
                                                                    properties,
                                                                    forecastDirectoryPath, inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException(
                    "Error loading Life Loss Duration Grid File\n"
                    + ioe.getMessage());
          }
        }
      }
      // Same grid handling as the branch above, for grid configurations without cross sections.
      if (inundationConfiguration instanceof GridsInundationConfiguration) {
        GridsInundationConfiguration gridsIc =
                (GridsInundationConfiguration) inundationConfiguration;
        GridEvent event = gridsIc.getEvent(inputFPart);
        if (event == null) {
          event = new GridEvent();
          event.setName(inputFPart);
          gridsIc.saveEvent(event);
        }

        if (gridsIc.useAgricultureArrival()) {
          try {
            event.setAgricultureArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (0ft hrs)",
                                                                      properties,
                                                                      forecastDirectoryPath,
                                                                      inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException(
                    "Error loading Agricultural Arrival Time (0ft hrs) Grid File\n"
                    + ioe.getMessage());
          }
        }
        if (gridsIc.useAgricultureDuration()) {
          try {
            event.setAgricultureDurationGridPath(getLinkedFileProperty("Grid From File-Duration",
                                                                       properties,
                                                                       forecastDirectoryPath, inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException("Error loading Duration Grid File\n"
                                                   + ioe.getMessage());
          }
        }
        if (gridsIc.useDepthVelocityGrid()) {
          try {
            event.setDepthVelocityGridPath(getLinkedFileProperty("Grid From File-DV",
                                                                 properties, forecastDirectoryPath,
                                                                 inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException("Error loading Depth Velocity Grid File\n"
                                                   + ioe.getMessage());
          }
        }
        if (gridsIc.useInundationGrid()) {
          try {
            event.setInundationGridPath(getLinkedFileProperty("Grid From File-Depth (Max)",
                                                              properties, forecastDirectoryPath,
                                                              inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException("Error loading Depth Grid File\n"
                                                   + ioe.getMessage());
          }
        }
        if (gridsIc.useLifeLossArrival()) {
          try {
            event.setLifeLossArrivalGridPath(getLinkedFileProperty("Grid From File-Arrival Time (2ft hrs)",
                                                                   properties,
                                                                   forecastDirectoryPath,
                                                                   inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException(
                    "Error loading Life Loss Arrival Time (2ft hrs) Grid File\n"
                    + ioe.getMessage());
          }
        }
        if (gridsIc.useLifeLossDuration()) {
          try {
            event.setLifeLossDurationGridPath(getLinkedFileProperty("Grid From File-Life Loss Duration",
                                                                    properties,
                                                                    forecastDirectoryPath, inputFPart));
          }
          catch (IOException ioe) {
            throw new ModelLinkingComputeException(
                    "Error loading Life Loss Duration Grid File\n"
                    + ioe.getMessage());
          }
        }
      }
      // Holdout configurations are filled from the reservoir and regulated/unregulated links
      // rather than from grid keys.
      if (inundationConfiguration instanceof HoldoutInundationConfiguration) {
        //update event with values
        updateHoldoutConfigurationForCompute(
                (HoldoutInundationConfiguration) inundationConfiguration, computeOptions,
                inputModelLocation, properties);
        record.setEventName(outputFPart);
      }
      if (inundationConfiguration instanceof HoldoutGridsInundationConfiguration) {
        //update event with values
        updateHoldoutGridsConfigurationForCompute(
            (HoldoutGridsInundationConfiguration) inundationConfiguration, computeOptions,
            inputModelLocation, properties);    
        record.setEventName(outputFPart);
      }
      // Saved before computing so the event and path changes made above are stored with the
      // configuration.
      inundationConfiguration.saveData();
    }
    catch (ModelLinkingComputeException mlce) {
      // Caught ahead of IOException, its superclass, so linking problems are reported as plain
      // messages without a stack trace.
      cl.addErrorMessage(mlce.getMessage());
      return false;
    }
    catch (IOException ex) {
      cl.addErrorMessage(ex.getMessage());
      Exceptions.printStackTrace(ex);
      return false;
    }

    // Replaces any earlier record list, then saves the simulation and the project so both refer to
    // this run.
    simulation.setAlternativeList(Collections.singletonList(record));
    simulation.saveData();
    project.saveProject();

    simulation.addComputeListener(cl);
    String simulationName = simulation.getName();
    // Output goes to <fia dir>/runs/<simulation>/<alternative>/<output F part>/<time window name>;
    // folders named "runs" are skipped when copyModelFiles copies project folders.
    simulation.setSimulationOutputDirectoryProvider(
            new hec2.fia.simulation.model.Simulation.SimulationOutputDirectoryProvider() {

      public RmaFile getSimulationOutputDirectory() {
        String outputDirectory = fiaForecastDirectory + File.separator + "runs"
                + File.separator + simulationName
                + File.separator + fiaAlternative.getName()
                + File.separator + outputFPart
                + File.separator + twName;
        return FileManagerImpl.getFileManager().getFile(outputDirectory);
      }
    });
    // Records logged under "hec2.fia" reach the progress listener only while computing; the
    // finally block removes the handler and the listener so repeated computes do not pile them up.
    Logger fiaLogger = Logger.getLogger("hec2.fia");
    ComputeLoggerHandler computeLoggerHandler = new ComputeLoggerHandler(cl);
    fiaLogger.addHandler(computeLoggerHandler);
    try {
      simulation.compute();
    } finally {
      fiaLogger.removeHandler(computeLoggerHandler);
      simulation.removeComputeProgressListener(cl);
      mCurrentSimulation = null;
    }
    return true;
  }

  /**
   * Only a compute in progress can be cancelled; otherwise the result is false.
   */
  @Override
  public boolean cancelCompute() {
    return mCurrentSimulation != null ? mCurrentSimulation.cancelCompute() : false;
  }

  /**
   * The host's run directory as a Path; linked relative paths are resolved against it.
   */
  private Path getForecastDirectoryPath(hec2.plugin.model.ComputeOptions computeOptions) {
    String forecastDirectory = computeOptions.getRunDirectory();
    return Paths.get(forecastDirectory);
  }

  /**
   * Fills the holdout-grids event keyed by the output F part with the reservoir holdout time
   * series and the regulated and unregulated depth grid files. Each grid's F part, substituted for
   * %FPART% in its path, is the output F part prefix given by that link's model index.
   */
  private void updateHoldoutGridsConfigurationForCompute(HoldoutGridsInundationConfiguration holdoutIc,
      ComputeOptions computeOptions, int inputModelLocation, Properties properties)
                    throws ModelLinkingComputeException, IOException {
    String outputFPart = computeOptions.getFpart();
    String inputFPart = outputFPart.substring(0, inputModelLocation * computeOptions.getNameMultiplier());

    HoldoutGridsEvent event = holdoutIc.getEvent(outputFPart);
    if (event == null) {
      event = new HoldoutGridsEvent();
      event.setName(outputFPart);
      holdoutIc.saveEvent(event);
    }

    // Reservoir holdout is switched on only when the watershed configuration names a reservoirs
    // file.
    RmaFile rmafile = holdoutIc.getWatershedConfigurationPath();
    WatershedConfiguration wc = new WatershedConfiguration();
    wc.setFile(rmafile);
    wc.readData();
    RmaFile reservoirsPath = wc.getReservoirsPath();
    event.setUseResSimHoldout(reservoirsPath != null);

    if (reservoirsPath != null) {
      ReservoirManager rm = new ReservoirManager();
      rm.setFile(reservoirsPath);
      rm.readData();
      List<Reservoir> reservoirs = rm.getReservoirs();
      // Only the first reservoir's link is read, under "<reservoir>-Flow-Holdout". Without such an
      // entry the value is empty, so the DSS path is blank and the index is parsed with default 0,
      // giving an empty F part.
      if (reservoirs.size() > 0) {
        Reservoir reservoir = reservoirs.get(0);
        Object objProp = properties.get(KEY_FORMAT.format(new String[]{reservoir.getName(),
                FLOW_HOLDOUT_PARAM}));
        String resSimProperties = objProp != null ? objProp.toString() : "";
        String[] resSimHoldoutSplit = resSimProperties.split(",");
        // Field 4 is the holdout DSS path; its E part is stored as the holdout E part and the DSS
        // file is the run's output file.
        String dssPath = resSimHoldoutSplit.length
                > MLP_DSS_PATH ? resSimHoldoutSplit[MLP_DSS_PATH] : "";
        DSSPathname dssPathName = new DSSPathname(dssPath);
        String resSimTimeStep = dssPathName.getEPart();
        event.setReservoirHoldoutFilePath(computeOptions.getDssFilename());
        event.setReservoirHoldoutEPart(resSimTimeStep);
        int resSimModelLocationIndex = RMAIO.parseInt(resSimHoldoutSplit[MLP_PREV_MODEL_LINK_IDX], 0);
        // e.g. output F part "ABCDEFGH", index 1 and multiplier 4 give "ABCD".
        String resSimHoldoutFPart = outputFPart.substring(0, resSimModelLocationIndex * computeOptions.
                                                               getNameMultiplier());
        event.setReservoirHoldoutFPart(resSimHoldoutFPart);
        event.setUseResSimHoldout(true);
      }
    }

    Path forecastDirectoryPath = getForecastDirectoryPath(computeOptions);
    // Regulated grid under the key "Regulated Grid-Depth (Max)": field 0 gives the upstream model
    // index, and getLinkedFileProperty throws when the key is missing or the resolved file does
    // not exist.
    String key = KEY_FORMAT.format(new String[]{REGULATED_GRID, "Depth (Max)"});
    Object objProp = properties.get(key);   
    String regulatedProperties=objProp !=null ? objProp.toString() : "";
    String[] regulatedSplit = regulatedProperties.split(",");
    int rasModelLocationIndex = RMAIO.parseInt(regulatedSplit[MLP_PREV_MODEL_LINK_IDX], 0);
    String regulatedFPart = outputFPart.substring(0, rasModelLocationIndex * computeOptions.
                                                                              getNameMultiplier());
    String path = getLinkedFileProperty(key, properties, forecastDirectoryPath, regulatedFPart);
    event.setRegulatedFilePath(path);
    // The unregulated grid follows the same steps with its own key and model index.
    key = KEY_FORMAT.format(new String[]{UNREGULATED_GRID, "Depth (Max)"});
    objProp = properties.get(key);
    String unregulatedProperties=objProp !=null ? objProp.toString() : "";
    String[] unregulatedSplit = unregulatedProperties.split(",");
    rasModelLocationIndex = RMAIO.parseInt(unregulatedSplit[MLP_PREV_MODEL_LINK_IDX], 0);
    String unregulatedFPart = outputFPart.substring(0,
                              rasModelLocationIndex * computeOptions.getNameMultiplier());
    path = getLinkedFileProperty(key, properties, forecastDirectoryPath, unregulatedFPart);
    event.setUnregulatedFilePath(path);

  }

  /**
   * Fills the holdout event keyed by the output F part: the same reservoir holdout setup as the
   * grid variant, then the DSS output file plus regulated and unregulated event names, each the
   * output F part prefix for its own link's model index.
   */
  private void updateHoldoutConfigurationForCompute(HoldoutInundationConfiguration holdoutIc,
          ComputeOptions computeOptions, int inputModelLocation, Properties properties) throws
          ModelLinkingComputeException {
    String outputFPart = computeOptions.getFpart();
    String inputFPart = outputFPart.substring(0, inputModelLocation * computeOptions.getNameMultiplier());

    HoldoutEvent event = holdoutIc.getEvent(outputFPart);
    if (event == null) {
      event = new HoldoutEvent();
      event.setName(outputFPart);
      holdoutIc.saveEvent(event);
    }

    RmaFile rmafile = holdoutIc.getWatershedConfigurationPath();
    WatershedConfiguration wc = new WatershedConfiguration();
    wc.setFile(rmafile);
    wc.readData();
    RmaFile reservoirsPath = wc.getReservoirsPath();
    event.setUseResSimHoldout(reservoirsPath != null);

    if (reservoirsPath != null) {
      ReservoirManager rm = new ReservoirManager();
      rm.setFile(reservoirsPath);
      rm.readData();
      List<Reservoir> reservoirs = rm.getReservoirs();
      if (reservoirs.size() > 0) {
        Reservoir reservoir = reservoirs.get(0);
        Object objProp = properties.get(KEY_FORMAT.format(new String[]{reservoir.getName(),
                FLOW_HOLDOUT_PARAM}));
        String resSimProperties = objProp != null ? objProp.toString() : "";
        String[] resSimHoldoutSplit = resSimProperties.split(",");
        String dssPath = resSimHoldoutSplit.length
                > MLP_DSS_PATH ? resSimHoldoutSplit[MLP_DSS_PATH] : "";
        DSSPathname dssPathName = new DSSPathname(dssPath);
        String resSimTimeStep = dssPathName.getEPart();
        event.setReservoirHoldoutFilePath(computeOptions.getDssFilename());
        event.setReservoirHoldoutEPart(resSimTimeStep);
        int resSimModelLocationIndex = RMAIO.parseInt(resSimHoldoutSplit[MLP_PREV_MODEL_LINK_IDX], 0);
        String resSimHoldoutFPart = outputFPart.substring(0, resSimModelLocationIndex * computeOptions.
                              getNameMultiplier());
        event.setReservoirHoldoutFPart(resSimHoldoutFPart);
        event.setUseResSimHoldout(true);
      }
    }

    // Regulated and unregulated stages both come from this run's DSS file.
    event.setRasDssOutputFilePath(computeOptions.getDssFilename());
    String regulatedLocationProperties = properties.getProperty(REGULATED_LOCATION_NAME);
    // Both group links are required; without either one the compute stops with a linking message.
    if (regulatedLocationProperties == null) {
      throw new ModelLinkingComputeException(
              "Undefined Regulated Group Location.\nPlease check the model linking.");
    }
    String[] regulatedPropertiesSplit = regulatedLocationProperties.split(",");
    // The regulated link must carry a DSS path in field 4; its E part becomes the regulated event
    // E part. The unregulated link contributes only its model index.
    DSSPathname dssPathName = new DSSPathname(regulatedPropertiesSplit[MLP_DSS_PATH]);
    int rasModelLocationIndex = RMAIO.parseInt(regulatedPropertiesSplit[MLP_PREV_MODEL_LINK_IDX], 0);
    String regulatedFPart = outputFPart.substring(0, rasModelLocationIndex * computeOptions.
            getNameMultiplier());
    event.setRegulatedEventEPart(dssPathName.ePart());
    event.setRegulatedRasEventName(regulatedFPart);

    String unregulatedLocationProperties = properties.getProperty(UNREGULATED_LOCATION_NAME);
    if (unregulatedLocationProperties == null) {
      throw new ModelLinkingComputeException(
              "Undefined Unregulated Group Location.\nPlease check the model linking.");
    }
    String[] unregulatedPropertiesSplit = unregulatedLocationProperties.split(",");
    rasModelLocationIndex = RMAIO.parseInt(unregulatedPropertiesSplit[MLP_PREV_MODEL_LINK_IDX], 0);
    String unregulatedFPart = outputFPart.substring(0, rasModelLocationIndex * computeOptions.
            getNameMultiplier());
    event.setUnregulatedRasEventName(unregulatedFPart);
  }

  /**
   * Builds map elements for an alternative: one element holding all structure points, then one
   * polygon per impact area of the alternative's impact area set, each tagged with the model
   * alternative, project CRS and program name. Returns an empty list when there is no model
   * alternative, no project or no matching alternative.
   */
  @Override
  public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) {
    if (modelAlt == null) {
      return Collections.EMPTY_LIST;
    }
    LOGGER.log(Level.INFO, ResourceBundle.getBundle(
            "hec2/fia/plugins/rts/FiaPluginMessages").getString(
            "Plugin.FIA.Server.GetGraphicElements.Info.label"), modelAlt);

    // Resolving the project also makes it current, so the base project or the forecast copy is
    // read depending on the compute options.
    Project prj = getCurrentProject(modelAlt);
    if (!(prj instanceof FiaProject)) {
      LOGGER.log(Level.INFO, ResourceBundle.getBundle(
              "hec2/fia/plugins/rts/FiaPluginMessages").getString(
              "Plugin.FIA.Server.GetGraphicElements.NoProjectOpened.label"));
      return new ArrayList<>(0);
    }
    FiaProject proj = (FiaProject) prj;
    Alternative alternative = ModelAlternativeUtil.getAlternative(modelAlt);
    if (alternative == null) {
      return new ArrayList<>(0);
    }
    List<GraphicElement> graphicElementList = new ArrayList<>();
    // get structure points
    getStructureElements(proj, modelAlt, alternative, graphicElementList);
    // get impact area polygon
    String impactAreaName = alternative.getImpactAreaSetName();
    if (impactAreaName != null) {
      ImpactAreaSetManager iam = (ImpactAreaSetManager) proj.getManager(impactAreaName,
              ImpactAreaSetManager.class);
      if (iam != null) {
        List<ImpactArea2> impactAreas = iam.getImpactAreas();
        for (int i = 0; i < impactAreas.size(); i++) {
          ImpactArea2 ia = impactAreas.get(i);
          ImpactAreaGraphicElement iaElem = new ImpactAreaGraphicElement(ia.getGeometry());
          iaElem.setModelAlternative(modelAlt);
          iaElem.setCoordinateReferenceSystem(proj.getCoordinateReferenceSystem());
          iaElem.setName(ia.getName());
          iaElem.setPriority(5);
          iaElem.setProgramName(NAME);
          graphicElementList.add(iaElem);
        }
      }
    }
    return graphicElementList;
  }

  /**
   * Maps a report command to its display action and shows it for the given alternatives. Commands
   * without a case here, such as EAD_REPORT, raise OutputException.
   */
  @Override
  public boolean displayOutput(OutputElement element, List<ModelAlternative> list) throws
          RemoteException, OutputException {
    String command = element.getCommand();
    DisplayReportAction action = null;
    switch (command) {
      case CRITICAL_INFRASTRUCTURE:
        action = new DisplayCriticalInfrastructureReportAction();
        break;
      case AGGREGATED_DAMAGE:
        action = new DisplayAlternativeReportAction();
        break;
      case FLOOD_REDUCTION_PROJECT:
        action = new DisplayFloodDamageReductionProjectReport();
        break;
      case FLOOD_REDUCTION_AGGREGATED:
        action = new DisplayFloodDamageReductionAggregatedReport();
        break;
      case INUNDATION_DAMAGE:
        action = new DisplayIndividualStrucutreDamageAction();
        break;
      case LIFE_SIM:
        action = new DisplayLifeSimReportAction();
        break;
      case ECAM_DAMAGE:
        action = new DisplayEcamReportAction();
        break;
      case IMPACT_RESPONSE_BY_RULE:
        action = new DisplayImpactResponseByRuleAction();
        break;
      case IMPACT_RESPONSE_SUMMARY:
         action = new DisplayImpactResponseSummary();
         break;
      case IMPACT_RESPONSE_BY_LOCATION:
         action = new DisplayImpactRepsonseByLocation();
        break;
    }
    if (action != null) {
      action.displayReport(element, list);
      return true;
    }
    throw new OutputException("Unable to find report action for command: " + command);
  }

  /**
   * Lists every alternative of the base project as a ModelAlternative with name, description, file
   * path and program name; conditionName is not consulted. Empty when no base project is open.
   */
  @Override
  public List<ModelAlternative> getModelAlternatives(String conditionName) {
    Project p =  mBaseProject;
    if (p == null || p == Project.getNoProject()) {
      return new ArrayList<>(0);
    }
    List<ManagerProxy> fiaAlts = p.getManagerProxyListForType(Alternative.class);
    List<ModelAlternative> modelAlts = new ArrayList<>(fiaAlts.size());
    for (int i = 0; i < fiaAlts.size(); i++) {
      ManagerProxy proxy = fiaAlts.get(i);
      ModelAlternative malt = new ModelAlternative();
      malt.setName(proxy.getName());
      malt.setDescription(proxy.getDescription());
      if (proxy.getFile() != null) {
        malt.setFilename(proxy.getFile().getAbsolutePath());
      } else {
        // An alternative without a file is still returned, only without a file name.
        System.out.println("getModelAlternatives:no file for " + proxy.getName());
      }
      malt.setProgram(NAME);
      modelAlts.add(malt);
    }
    return modelAlts;
  }

  /**
   * Shows the browser with the alternative's project, falling back to the base project when no
   * forecast copy exists; always returns true.
   */
  @Override
  public boolean displayApplication(ModelAlternative modelAlt) {
    Project  p = getCurrentProject(modelAlt);
    if (p == null) {
      p = mBaseProject;
    }
    if (p != null) {
      
      //detach the containers from the old project tree node before showing the project
      List<ManagerContainer> containerList = p.getContainerList();
      for (ManagerContainer managerContainer : containerList) {
        if (managerContainer instanceof DefaultMutableTreeNode 
                && ((DefaultMutableTreeNode) managerContainer).getParent() instanceof ProjectTreeNode) {
          ((DefaultMutableTreeNode) managerContainer).setParent(null);
        }        
      }
      Browser.getBrowserFrame().setProject(p);
    }
    Browser.getBrowserFrame().getProjectTab().setVisible(true);
    Browser.getBrowserFrame().setVisible(true);
    WindowUtilities.toFront(Browser.getBrowserFrame());
    return true;
  }

  /**
   * Does nothing; editing goes through editAction with the command names from getEditActions.
   */
  @Override
  public void editAlternative(ModelAlternative ma) throws RemoteException {
  }

  /**
   * Each command string here must match a branch in editAction, compared ignoring case, and every
   * editor is marked as needing a model alternative. The compute action's "computeModel" has no
   * branch in editAction.
   */
  @Override
  public List<EditAction> getEditActions(ModelAlternative ma) throws RemoteException {
    String pluginName = FiaPluginI18n.getI18n("Plugin.FIA").getText();
    List<EditAction> actions = new ArrayList<>();
    ComputeModelAction caction = new ComputeModelAction("Compute", pluginName, "computeModel");
    actions.add(caction);
    EditAction action = new EditActionImpl("Emergency Planning Zones", pluginName, "ImpactAreaEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Cross Sections", pluginName, "CrossSectionEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Storage Areas", pluginName, "StorageAreasEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Structure Form Editor", pluginName, "StructureEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Computation Points", pluginName,
            "ComputationPointEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Watershed Configuration", pluginName,
            "WatershedConfigurationEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Critical Infrastructure", pluginName,
            "CriticalInfrastructureEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Impact Response", pluginName,
            "ImpactResponseEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Warning Issuance Scenarios", pluginName,
            "WarningIssuanceEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);
    action = new EditActionImpl("Alternative", pluginName,
            "AlternativeEditor");
    action.setNeedsModelAlt(true);
    actions.add(action);    
    return actions;
  }

  /**
   * The only action not tied to a model alternative; editAction handles it before touching the
   * alternative.
   */
  @Override
  public List<EditAction> getGlobalEditActions() throws RemoteException {
    List<EditAction> actions = new ArrayList<>();
    actions.add(new EditActionImpl("Global Data", FiaPluginI18n.getI18n("Plugin.FIA").getText(), "GlobalDataEditor"));
    return actions;
  }

  /**
   * Opens the editor for a command. GlobalDataEditor is handled first because it needs no model
   * alternative; every other path dereferences ma. Unknown commands do nothing.
   */
  @Override
  public void editAction(String commandName, ModelAlternative ma) throws RemoteException {
    if ("GlobalDataEditor".equalsIgnoreCase(commandName)) {
      new EditGlobalDataAction().actionPerformed(new ActionEvent(this, 1, commandName));
      return;
    }
    // Only the impact area editor receives this project: the base project without compute options,
    // otherwise the forecast copy, which is null until one has been loaded.
    Project sourceProject = (ma.getComputeOptions() == null) ? mBaseProject : mForecastProject;
    Action a = null;
    if ("ImpactResponseEditor".equalsIgnoreCase(commandName)) {
      a = new EditImpactResponseAction(ma);
    } else if ("ComputationPointEditor".equalsIgnoreCase(commandName)) {
      a = new EditComputationPointsAction(ma);
    } else if ("CriticalInfrastructureEditor".equalsIgnoreCase(commandName)) {
      a = new EditCriticalInfrastructureAction(ma);
    } 
    else if ("WatershedConfigurationEditor".equalsIgnoreCase(commandName)) {
      a = new EditWatershedConfigurationAction(ma);
    }    
    else if ("ImpactAreaEditor".equalsIgnoreCase(commandName)) {
      a = new EditImpactAreasAction(ma, sourceProject, null);
    } 
    else if ("CrossSectionEditor".equalsIgnoreCase(commandName)) {
      a = new EditCrossSectionsAction(ma);
    }
   else if ("StorageAreasEditor".equalsIgnoreCase(commandName)) {
      a = new EditStorageAreasAction(ma);
    } else if ("StructureEditor".equalsIgnoreCase(commandName)) {
      a = new EditStructureInventoryAction(ma);
      
    } 
    else if ("WarningIssuanceEditor".equalsIgnoreCase(commandName)) {
      a = new EditWarningIssuanceAction(ma);
    } 
    else if ("AlternativeEditor".equalsIgnoreCase(commandName)) {
      a = new EditAlternativeAction(ma);
    }      
    if (a != null) {
      a.actionPerformed(new ActionEvent(this, 1, commandName));
    }
  }

  /**
   * Every request is treated as needing a compute; the time is not examined.
   */
  @Override
  public boolean needToCompute(ModelAlternative ma, HecTime ht) throws RemoteException {
    return true;
  }

  /**
   * Copies the FIA folder under srcFolder either into the forecast run directory
   * (toForecastFolder is true) or into the base project directory, then reloads the
   * affected project.
   * @param modelAlt
   * @param srcFolder
   * @param toForecastFolder
   * @return false if no project is open
   * @throws java.rmi.RemoteException if the model alternative has no compute options
   */
  @Override
  public boolean copyModelFiles(ModelAlternative modelAlt, String srcFolder, boolean toForecastFolder) throws RemoteException {
    
    // Copying into the forecast folder needs the base project as source; copying back needs the
    // forecast project.
    Project sourceProject = (toForecastFolder) ? mBaseProject : mForecastProject;
    if (sourceProject == null || sourceProject.isNoProject()) {
      System.out.println("copyModelFiles - No Project Open");
      return false;
    }
    // Collects the files behind each terrain map of the base project. Those file names are
    // excluded from the copy, and afterwards the copied project's terrain managers are pointed at
    // the base files, so terrain data is not duplicated.
    List<TerrainModelManager> managerListForType = mBaseProject.getManagerListForType(TerrainModelManager.class);
    final List<File> terrainMapPaths = new ArrayList<>();
    for (TerrainModelManager terrainModelManager : managerListForType) {
      String mapPath = terrainModelManager.getMapPath();
      MapObject mapObject = MapObjectFactory.newMapObject(Project.getCurrentProject(), mapPath);
      if (mapObject != null) {     
        List filenames = mapObject.getFilenames();
        for (Object filename : filenames) {
          terrainMapPaths.add(new File(filename.toString()));
        }
        // Each map object is unloaded once its file names have been read.
        mapObject.unload();
      }
    }    
    
    if (sourceProject.isClosed()) {
      sourceProject.loadProjectFile();
    }
    
    // Returns true for entries to skip: anything under a folder named "runs", any ".bak" file, and
    // any file whose name equals a terrain file name, whatever its folder.
    FilenameFilter exclude = new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        if (testForFolderName(dir.toPath(), "runs")) {
          return true;
        }
        if (name.toLowerCase().endsWith(".bak")) {
          return true;
        }
        return terrainMapPaths.stream().anyMatch((terrainMapPath) -> (terrainMapPath.getName().equals(name)));
      }
    };
    hec2.plugin.model.ComputeOptions co = modelAlt.getComputeOptions();
    if (co == null) {
      throw new RemoteException("FIA: No forecast directory defined in ModelAlternative.ComputeOptions. Unable to copy altenative data.");
    }
    // Destination is <run directory>/fia when copying to the forecast, otherwise the base
    // project's folder; the source is always <srcFolder>/fia.
    String destinationFolder = (toForecastFolder) ? co.getRunDirectory() + "/" + FIA_DIRECTORY_NAME : mBaseProject.getProjectDirectory();
    
    String projectDirectory = srcFolder + "/" + FIA_DIRECTORY_NAME;
    
    // The callback only prints counts, with a notify count of 10, and never cancels.
    FileManagerImpl.getFileManager().copyDirectory(projectDirectory, destinationFolder, exclude, new CopyDirProgressCallback() {
      public int getNotifyCount() {
        return 10;
      }

      public void fileCopied(int totalcnt) {
        System.out.println(totalcnt + " files copied to " + destinationFolder);
      }

      public boolean copyCanceled() {
        return false;
      }

      public void copyFinished(int totalCopied) {
        System.out.println(totalCopied + " files copied to " + destinationFolder);
      }

      
    });

    // The forecast project is reopened from the freshly copied files under the base project's file
    // name, replacing any earlier forecast project.
    if (toForecastFolder) { //to forecast folder so point mapfiles to our map files.
      if (mForecastProject != null && !mForecastProject.isNoProject()) {
        mForecastProject.close();
      }
      mForecastProject = null;
      String forecastProjectFilePath = destinationFolder + File.separator + mBaseProject.getProjectFile().getName();
      mForecastProject = new FiaProject(null, new RmaFile(forecastProjectFilePath));
      mForecastProject.loadProjectFile();
      RunTimeWindow runTimeWindow = co.getRunTimeWindow();

      String twName = runTimeWindow.getStartDateString();
      // A time window named after the run start is created when the copied project lacks one, the
      // same name compute looks up.
      TimeWindow tw = (TimeWindow) mForecastProject.getManager(twName, TimeWindow.class);

      if (tw == null) {
        tw = toTimeWindow(runTimeWindow);

        String filePath = destinationFolder + File.separator + "time windows" + File.separator + RMAIO.userNameToFileName(tw.getName()) + "." + TimeWindow.EXTENSION;
        RmaFile file = FileManagerImpl.getFileManager().getFile(filePath);
        tw.setFile(file);
        mForecastProject.addManager(tw);
        tw.saveData();
      }
      
      // Terrain managers whose map file name matches a base terrain file are redirected to that
      // file's absolute path, since those files were left out of the copy.
      managerListForType = mForecastProject.getManagerListForType(TerrainModelManager.class);            
      for (TerrainModelManager terrainModelManager : managerListForType) {
        String mapPath = terrainModelManager.getMapPath();
        File f = new File(mapPath);
        for (File baseTerrainMapPath : terrainMapPaths) {
          if (baseTerrainMapPath.getName().equals(f.getName())) {
            terrainModelManager.setMapPath(baseTerrainMapPath.getAbsolutePath());
            terrainModelManager.saveData();
          }
        }
      }
      
      //Find holdout distribution files
      
      RmaFile baseProjectFile = mBaseProject.getProjectFile();
      File baseProjectDirectory = baseProjectFile.getParentFile();
      Path baseProjectDirectoryPath = baseProjectDirectory.toPath();
      // Holdout distribution files outside the base project folder were not copied with the
      // project; base and forecast managers are paired by name through the map below.
      List<ComputationPointManager> baseCCPManagerList = mBaseProject.getManagerListForType(ComputationPointManager.class);
      List<ComputationPointManager> forecastCCPManagerList = mForecastProject.getManagerListForType(ComputationPointManager.class);
      Map<String, ComputationPointManager> fccpNameToCCPManagerMap = new HashMap<>();
      for (ComputationPointManager computationPointManager : forecastCCPManagerList) {
        fccpNameToCCPManagerMap.put(computationPointManager.getName(), computationPointManager);
      }
      Path cwmsWatershedBasePath = new File(srcFolder).toPath();
      for (ComputationPointManager computationPointManager : baseCCPManagerList) {
        RmaFile holdoutDistributionPath = computationPointManager.getHoldoutDistributionPath();
        // Paths inside the base project folder were copied along with it and need no change.
        if (holdoutDistributionPath != null && !holdoutDistributionPath.toPath().startsWith(baseProjectDirectoryPath)) {
          // Files under srcFolder are copied into the run directory at the same relative place:
          // srcFolder /w with /w/shared/hd/dist.shp copies the "dist." files of /w/shared/hd into
          // <run directory>/shared/hd.
          if (holdoutDistributionPath.toPath().startsWith(cwmsWatershedBasePath)) {
            String fileNameNoExtension = RMAIO.getFileNameNoExtension(holdoutDistributionPath.getAbsolutePath());
            fileNameNoExtension = fileNameNoExtension + ".";
            Path relativePathToHoldoutMap = cwmsWatershedBasePath.relativize(holdoutDistributionPath.getParentFile().
                    toPath());
            Path runDirectoryPath = new File(co.getRunDirectory()).toPath();
            Path outputPath = runDirectoryPath.resolve(relativePathToHoldoutMap);
            FileManagerImpl.getFileManager().copyDirectory(holdoutDistributionPath.getParentFile().getAbsolutePath(),
                    outputPath.toFile().getAbsolutePath(),
                    new FileNameIncludeFilter(fileNameNoExtension), null);
          } else {            
            // Files elsewhere stay where they are, and the forecast manager of the same name is
            // pointed at the original absolute path.
            ComputationPointManager forecastCCPManager = fccpNameToCCPManagerMap.get(computationPointManager.getName());
            if (forecastCCPManager != null) {
              forecastCCPManager.setHoldoutDistributionPath(holdoutDistributionPath);
              forecastCCPManager.saveData();
            }
          }
        }
      }
      
    } else { //to the base project so make sure the project remains in a sane configuration
      //reload base project in case of any changes.....
      RmaFile baseProjectFile = null;
      // Copying back into the base folder: the base project is closed and reloaded from its file
      // so the copied files are read, then terrain paths are redirected as in the forecast branch.
      if (mBaseProject != null && !mBaseProject.isNoProject()) {
        mBaseProject.close();
        baseProjectFile = mBaseProject.getProjectFile();
      }
      if (baseProjectFile != null) {
        mBaseProject = null;
        mBaseProject = new FiaProject(null, baseProjectFile);
        mBaseProject.loadProjectFile();
        managerListForType = mBaseProject.getManagerListForType(TerrainModelManager.class);
        for (TerrainModelManager terrainModelManager : managerListForType) {
          String mapPath = terrainModelManager.getMapPath();
          File f = new File(mapPath);
          for (File baseTerrainMapPath : terrainMapPaths) {
            if (baseTerrainMapPath.getName().equals(f.getName())) {
              terrainModelManager.setMapPath(baseTerrainMapPath.getAbsolutePath());
              terrainModelManager.saveData();
            }
          }
        }
        //Find holdoutDistribution files that are outside the base project directory
        
        File baseProjectDirectory = baseProjectFile.getParentFile();
        Path baseProjectDirectoryPath = baseProjectDirectory.toPath();
        // Holdout paths outside the base project folder are set on the forecast project's managers
        // of the same name; mForecastProject was the copy source here, checked non-null at the
        // start.
        List<ComputationPointManager> baseCCPManagerList = mBaseProject.getManagerListForType(ComputationPointManager.class);
        List<ComputationPointManager> forecastCCPManagerList = mForecastProject.getManagerListForType(ComputationPointManager.class);
        Map<String, ComputationPointManager> fccpNameToCCPManagerMap = new HashMap<>();
        for (ComputationPointManager computationPointManager : forecastCCPManagerList) {
          fccpNameToCCPManagerMap.put(computationPointManager.getName(), computationPointManager);
        }
        for (ComputationPointManager computationPointManager : baseCCPManagerList) {
          RmaFile holdoutDistributionPath = computationPointManager.getHoldoutDistributionPath();
          if (holdoutDistributionPath != null && !holdoutDistributionPath.toPath().startsWith(baseProjectDirectoryPath)) {
            ComputationPointManager forecastCCPManager = fccpNameToCCPManagerMap.get(computationPointManager.getName());
            if (forecastCCPManager != null) {
              forecastCCPManager.setHoldoutDistributionPath(holdoutDistributionPath);
              forecastCCPManager.saveData();
            }
          }
        }
      }
    }    
    return true;
  }

  /**
   * Opens the editor for a clicked map element: the structure form for structure points, focused
   * on the first selected structure if any, or the impact area editor for the named area. Other
   * element types are ignored; true is returned in every case.
   */
  @Override
  public boolean displayEditor(GraphicElement ge) throws RemoteException {
    ModelAlternative modelAlternative = ge.getModelAlternative();
    Alternative alt = ModelAlternativeUtil.getAlternative(modelAlternative);
    Project currentProject = getCurrentProject(modelAlternative);

    if (ge instanceof StructureElements) {
      RmaFile structureInventoryPath = alt.getStructureInventoryPath();
      // The structure manager is found by the alternative's inventory path in the project chosen
      // for this alternative.
      StructureManager managerByPath = (StructureManager) currentProject.getManagerByPath(structureInventoryPath.getAbsolutePath(),
              StructureManager.class);
      String selectedName = null;
      IntArray selectedIndexes = ((StructureElements) ge).getSelectedIndexes();
      if (selectedIndexes != null && !selectedIndexes.isEmpty()) {
        // Only the first selected index is used; the name is read from the manager at that index,
        // so element indexes must follow the manager's structure order.
        int selectedIndex = selectedIndexes.get(0);
        selectedName = managerByPath.getStructureName(selectedIndex);
      }
      new EditStructureFormAction(managerByPath, selectedName).actionPerformed(null);
    }
    else if (ge instanceof ImpactAreaGraphicElement) {
      new EditImpactAreasAction(modelAlternative, currentProject, ge.getName()).actionPerformed(null);
    }

    return true;
  }

  /**
   * Same list as getEditActions.
   */
  @Override
  public List<EditAction> getModelAlternativeActions(ModelAlternative ma) throws RemoteException {
    return getEditActions(ma);
  }

  /**
   * Lists the reports offered for an alternative, each with a command that displayOutput switches
   * on.
   */
  @Override
  public List<OutputElement> getModelAlternativeReports(ModelAlternative ma) throws RemoteException {
    List<OutputElement> actions = new ArrayList<>();
    String pluginName = FiaPluginI18n.getI18n("Plugin.FIA").getText();

    

    OutputElement report = new OutputElementImpl("Individual Structure Damage Report",
                                                 pluginName, INUNDATION_DAMAGE);
    // Enabled only after openProject sets the flag; before any project is opened the field holds
    // its default false.
    report.setEnabled(_firstStructureRetrieve);
    actions.add(report);

    report = new OutputElementImpl("Aggregated Consequence Damages", pluginName, AGGREGATED_DAMAGE);
    actions.add(report);
    
    report = new OutputElementImpl("Flood Damage Reduction Aggregated Report", pluginName, FLOOD_REDUCTION_AGGREGATED);
    actions.add(report);    
    
    report = new OutputElementImpl("Flood Damage Reduction Project Report", pluginName, FLOOD_REDUCTION_PROJECT);
    actions.add(report);    

    report = new OutputElementImpl("Life Loss", pluginName, LIFE_SIM);
    actions.add(report);

    report = new OutputElementImpl("ECAM", pluginName, ECAM_DAMAGE);
    actions.add(report);

    report = new OutputElementImpl("Impact Response By Rule", pluginName, IMPACT_RESPONSE_BY_RULE);
    actions.add(report);
    
    report = new OutputElementImpl("Impact Response Summary", pluginName, IMPACT_RESPONSE_SUMMARY);
    actions.add(report);

    report = new OutputElementImpl("Impact Response By Location", pluginName, IMPACT_RESPONSE_BY_LOCATION);
    actions.add(report);
    
    report = new OutputElementImpl("Critical Infrastructure", pluginName, CRITICAL_INFRASTRUCTURE);
    actions.add(report);

    return actions;
  }

  /**
   * Direction 0 returns input links, 1 output links (always empty), and any other value an empty
   * list.
   */
  @Override
  public List<DataLocation> getDataLocations(ModelAlternative ma,
          int direction) throws RemoteException {
    if (ma == null) {
      System.out.println("getDataLocations:no ModelAlternative specified");
      return Collections.EMPTY_LIST;
    }
    List<DataLocation> list = new ArrayList<>();
    // A missing alternative is handled in getInputDataLocations; the output path does not use it.
    Alternative alt = ModelAlternativeUtil.getAlternative(ma);
    if (0 == direction) {
      getInputDataLocations(ma, alt, list);
    }
    if (1 == direction) {
      return getOutputDataLocations(ma, alt, list);
    }
    return list;
  }

  /**
   * Builds the linkable inputs of the alternative's inundation configuration and fills in their
   * current links from the model-linking properties. Holdout configurations get a reservoir
   * holdout group plus regulated and unregulated stage groups; holdout-grids configurations get
   * grid entries and the reservoir group; any other configuration adds grids, cross sections and
   * computation points for each view its lookup exposes. Results are appended to list, which is
   * returned.
   */
  protected List<DataLocation> getInputDataLocations(ModelAlternative modelAlt, Alternative alt, List<DataLocation> list) {
    if (alt == null) {
      System.out.println("getDataLocations:failed to find Fia Alternative for " + modelAlt);
      // Returns a shared empty list rather than the caller's list when no alternative is found.
      return Collections.EMPTY_LIST;
    }
    RmaFile inundationConfigurationPath = alt.getInundationConfigurationPath();
    if (inundationConfigurationPath == null) {
      return list;
    }
    InundationConfiguration inundationConfiguration = null;
    // A configuration that fails to load is logged and left null, so no locations are added,
    // though the properties are still read.
    try {
      inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(
              inundationConfigurationPath);
    } catch (IOException ex) {
      Exceptions.printStackTrace(ex);
    }
    // Same file naming as in compute; a read failure leaves properties empty and every location
    // unlinked.
    Properties properties = new Properties();
    String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
    mlPropertiesPath = mlPropertiesPath + "/"
            + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName())
            + "_model_linking.properties";
    File f = new File(mlPropertiesPath);
    if (f.exists()) {
      try (InputStream fr = new FileInputStream(f)) {
        properties.load(fr);
      } catch (IOException ex) {
        Logger.getLogger(getClass().getName()).log(Level.WARNING, "Unable to load model linking properties - {0}",
                f.getAbsolutePath());
        Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage());
      }
    }
    if (inundationConfiguration != null) {
      if (inundationConfiguration instanceof HoldoutInundationConfiguration) {
        HoldoutInundationConfiguration holdoutIc = (HoldoutInundationConfiguration) inundationConfiguration;
        // Add Reservoir
        RmaFile watershedConfigurationPath = holdoutIc.getWatershedConfigurationPath();
        WatershedConfiguration wc = new WatershedConfiguration();
        wc.setFile(watershedConfigurationPath);
        wc.readData();
        RmaFile reservoirsPath = wc.getReservoirsPath();
        if (reservoirsPath != null) {

          // Reservoir holdout group, keyed "<group name>-Flow-Holdout", with one child per
          // reservoir keyed "<reservoir>-Flow-Holdout"; each gets a fresh linked-to location
          // filled from its property, or left at defaults when absent.
          DataLocationGroup resSim = new DataLocationGroup(modelAlt, HOLDOUT_TIME_SERIES, FLOW_HOLDOUT_PARAM);

          ReservoirManager rm = new ReservoirManager();
          rm.setFile(reservoirsPath);
          rm.readData();
          Object resSimHoldoutGroup = properties.get(KEY_FORMAT.format(new String[]{resSim.getName(),
                  resSim.getParameter()}));
          DataLocation linkToLocation = new DataLocation();
          resSim.setLinkedToLocation(linkToLocation);
          propertiesToDataLocation(resSimHoldoutGroup, resSim, linkToLocation);
          List<Reservoir> reservoirs = rm.getReservoirs();
          for (Reservoir reservoir : reservoirs) {
            DataLocation rdl = new DataLocation(modelAlt, reservoir.getName(), FLOW_HOLDOUT_PARAM);
            linkToLocation = new DataLocation();
            rdl.setLinkedToLocation(linkToLocation);
            Object resSimHoldout = properties.get(KEY_FORMAT.format(new String[]{reservoir.getName(),
                    rdl.getParameter()}));
            propertiesToDataLocation(resSimHoldout, rdl, linkToLocation);
            resSim.addDataLocation(rdl);
          }
          list.add(resSim);
        }
        // Add Regulated and Unregulated Cross Sections

        Object crossSectionName = wc.getCrossSectionsName();
        // Regulated stage group named "<cross-section set>-Regulated Locations"; its own link is
        // stored under the key "Regulated Locations" and its children under keys prefixed
        // "Regulated:".
        DataLocationGroup dlg = new DataLocationGroup();
        dlg.setModelAlternative(modelAlt);
        dlg.setName(REGULATED_LOCATION_NAME_FMT.format(new Object[]{crossSectionName}));
        dlg.setParameter("Stage");
        Object regulatedLocationsProperties = properties.get(REGULATED_LOCATION_NAME);
        DataLocation linkToLocation = new DataLocation();
        linkToLocation.setModelAlternative(modelAlt);
        dlg.setLinkedToLocation(linkToLocation);
        propertiesToDataLocation(regulatedLocationsProperties, dlg, linkToLocation);
        List<DataLocation> locations = loadCrossSectionDataLocations(holdoutIc, modelAlt, properties,
                "Regulated:", "");
        for (DataLocation location : locations) {
          dlg.addDataLocation(location);
        }

        list.add(dlg);
        // The unregulated group mirrors the regulated one with the "Unregulated Locations" key and
        // the "Unregulated:" prefix.
        dlg = new DataLocationGroup();
        dlg.setModelAlternative(modelAlt);
        dlg.setName(UNREGULATED_LOCATION_NAME_FMT.format(new Object[]{crossSectionName}));
        dlg.setParameter("Stage");
        Object unregulatedLocationsProperties = properties.get(UNREGULATED_LOCATION_NAME);
        linkToLocation = new DataLocation();
        linkToLocation.setModelAlternative(modelAlt);
        dlg.setLinkedToLocation(linkToLocation);
        propertiesToDataLocation(unregulatedLocationsProperties, dlg, linkToLocation);
        locations = loadCrossSectionDataLocations(holdoutIc, modelAlt, properties,
                "Unregulated:", "");
        for (DataLocation location : locations) {
          dlg.addDataLocation(location);
        }
        list.add(dlg);
      }
      else if (inundationConfiguration instanceof HoldoutGridsInundationConfiguration) {
        HoldoutGridsInundationConfiguration holdoutIc = (HoldoutGridsInundationConfiguration) inundationConfiguration;
        List<DataLocation> fileLocations = getHoldoutGridDataLocations(holdoutIc, modelAlt, properties);
        list.addAll(fileLocations);
      }
      else {    
        // only load what is there.
        InundationConfigurationWithGrids gridsIc = inundationConfiguration.getLookup()
                .lookup(InundationConfigurationWithGrids.class);
        // Capability lookups rather than instanceof checks: one configuration can expose several
        // of these views, and each adds its own locations.
        if (gridsIc != null) {
          List<DataLocation> locations = getGridsDataLocations(gridsIc, modelAlt, properties);
          list.addAll(locations);
        }

        InundationConfigurationWithCrossSections icWithCrossSections =
                inundationConfiguration.getLookup()
                .lookup(InundationConfigurationWithCrossSections.class);
        if (icWithCrossSections != null) {
          List<DataLocation> crossSectionDataLocations = loadCrossSectionDataLocations(
                  icWithCrossSections, modelAlt, properties);
          list.addAll(crossSectionDataLocations);
        }

        CCPInundationConfiguration ccpIc = inundationConfiguration.getLookup()
                .lookup(CCPInundationConfiguration.class);
        if (ccpIc != null) {
          List<DataLocation> dataLocations = loadCCPDataLocations(ccpIc, modelAlt, properties);
          list.addAll(dataLocations);
        }
      }
    }
    // Stamps every top-level location with the alternative; group children were created with it
    // already.
    for (DataLocation dataLocation : list) {
      dataLocation.setModelAlternative(modelAlt);
    }
    return list;
  }

  // properties String Format - (prevModelIndex, prevModelName, linkedToName, parameter, dssPath)
  private void propertiesToDataLocation(Object properties, DataLocation dl,
          DataLocation downStreamLocation) {
    // Splits a stored link into its five fields; fields past the end default to 0 or "". The model
    // index and linked model go on dl, while name, parameter and DSS path go on the downstream
    // location. E.g. "2,ModelA,Gage1,Flow,/A/B/FLOW//E/F/" sets index 2 and "ModelA" on dl and
    // Gage1, Flow and that path downstream; a null value leaves dl at index 0.
    String[] split = properties != null ? properties.toString().split(",") : new String[0];
    //prevModelIndex, prevModelName, linkedToName, parameter  
    int previousModelIndex = split.length > MLP_PREV_MODEL_LINK_IDX ? RMAIO.parseInt(
            split[MLP_PREV_MODEL_LINK_IDX], 0) : 0;
    String modelToLinkTo = split.length > MLP_PREV_MODEL_NAME ? split[MLP_PREV_MODEL_NAME] : "";
    String downstreamName = split.length > MLP_LOCATION_NAME ? split[MLP_LOCATION_NAME] : "";
    String downstreamParameter = split.length > MLP_PARAMETER_NAME ? split[MLP_PARAMETER_NAME] : "";
    String downstreamDssPath = split.length > MLP_DSS_PATH ? split[MLP_DSS_PATH] : "";
    dl.setPrevModelIndex(previousModelIndex);
    dl.setModelToLinkTo(modelToLinkTo);
    downStreamLocation.setName(downstreamName);
    downStreamLocation.setDssPath(downstreamDssPath);
    downStreamLocation.setParameter(downstreamParameter);
  }

  /**
   * Removes a map from the browser's current project; does nothing when no project is open or the
   * map file does not exist.
   */
  public void removeMap(String mapPath) {
    Project proj = Browser.getBrowserFrame().getCurrentProject();
    if (proj == null || proj.isNoProject()) {
      // if there is no project can't do anything
      return;
    }
    RmaFile file = FileManagerImpl.getFileManager().getFile(mapPath);
    if (!file.exists()) {
      return;
    }
    MapIdentifier mapId = new MapIdentifier(mapPath, file);
    proj.removeMap(mapId);
  }

  /**
   * Writes the user's links back to the configuration and its model-linking file. A new Properties
   * object is filled according to the configuration type and stored over the whole file, so
   * entries not produced by this call are dropped. Shapefile-backed types also write DSS parts
   * into feature attributes. Returns false when there is no alternative or the configuration
   * cannot be loaded; linking errors raise ModelLinkingException.
   */
  @Override
  public boolean setDataLocations(ModelAlternative modelAlt,
          List<DataLocation> locations) throws ModelLinkingException {
    if (modelAlt == null) {
      System.out.println("setDataLocations:no ModelAlternative specified");
      return false;
    }
    Alternative alt = ModelAlternativeUtil.getAlternative(modelAlt);
    if (alt == null) {
      System.out.println("setDataLocations:failed to find FiaAlt for " + modelAlt);
      return false;
    }
    RmaFile inundationConfigurationPath = alt.getInundationConfigurationPath();
    InundationConfiguration inundationConfiguration = null;
    try {
      inundationConfiguration = InundationConfigurationLoader.getDefault().loadInundationConfiguration(
              inundationConfigurationPath);
    } catch (IOException ex) {
      Exceptions.printStackTrace(ex);
      return false;
    }

    Properties properties = new Properties();
    if (inundationConfiguration != null) {

      // Type branches are tested in order and only the first match runs.
      InundationConfiguration iconfig = inundationConfiguration.getLookup().lookup(
              InundationConfiguration.class);
      if (iconfig instanceof GridsInundationConfiguration) {
        // prevModelIndex, modelToLinkTo, downstreamName, fileName, parameter
        for (int i = 0; i < locations.size(); i++) {
          // Null entries are skipped; each remaining entry must link to a file, and its file name
          // goes in field 3, where getLinkedFileProperty reads it at compute time.
          DataLocation dataLocation = locations.get(i);
          if (dataLocation == null) {
            continue;
          }
          if (!(dataLocation.getDownStreamLocation() instanceof FileDataLocation)) {
            throw new ModelLinkingException("Unable to link \"" + dataLocation.getName()
                    + "\" to \"" + dataLocation.getModelToLinkTo() + "\"");
          }
          FileDataLocation downstreamLocation = (FileDataLocation) dataLocation.
                  getDownStreamLocation();
          String fileName = downstreamLocation.getFilename();
          String prevModelIndex = Integer.toString(dataLocation.getPrevModelIndex());
          String modelToLinkTo = dataLocation.getModelToLinkTo();

          fileName = fileName == null ? "" : fileName;
          hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
          Path runDirectoryPath = null;

          // Without a run directory, paths are made relative to the folder above the base project
          // folder: base project /w/fia/P relativizes against /w.
          if (computeOptions == null || computeOptions.getRunDirectory() == null) {
            File projectDirectory = mBaseProject.getProjectFile().getParentFile();
            File cwmsDirectory = projectDirectory.getParentFile();
            runDirectoryPath = cwmsDirectory.toPath();
          } else {
            runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
          }

          Path gridFile = Paths.get(fileName);
          // Absolute grid paths are stored relative, e.g. run directory /r/f1 and
          // /r/f1/grids/d.tif give "grids/d.tif", which compute resolves against its run
          // directory; relative paths are stored as given.
          Path relativize = gridFile.isAbsolute() ? runDirectoryPath.relativize(gridFile) : gridFile;
          fileName = relativize.toString();
          String propertyKey = dataLocation.getName() + "-" + dataLocation.getParameter();
          String downstreamName = downstreamLocation.getName();
          properties.setProperty(propertyKey,
                  prevModelIndex + ","
                  + modelToLinkTo + ","
                  + downstreamName + ","
                  + fileName + ","
                  + downstreamLocation.getParameter());
        }
      } else if (iconfig instanceof HoldoutGridsInundationConfiguration) {
        HoldoutGridsInundationConfiguration holdoutIc = (HoldoutGridsInundationConfiguration) iconfig;
        for (int i = 0; i < locations.size(); i++) {
          DataLocation dl = locations.get(i);
          if (HOLDOUT_TIME_SERIES.equals(dl.getName())) {
            String key = KEY_FORMAT.format(new String[]{dl.getName(),
              dl.getParameter()});
            String prevModelIndex = Integer.toString(dl.getPrevModelIndex());
            String modelToLinkTo = dl.getModelToLinkTo();
            DataLocation downstreamLocation = dl.getLinkedToLocation();
            String downstreamName = downstreamLocation != null ? downstreamLocation.getName() : "";
            String dssPath = downstreamLocation != null ? downstreamLocation.getDssPath() : "";
            String parameter = downstreamLocation != null ? downstreamLocation.getParameter() : "";
            String[] mlpProperties = new String[MLP_NUM_PROPERTIES];
            mlpProperties[MLP_PREV_MODEL_LINK_IDX] = prevModelIndex;
            mlpProperties[MLP_PREV_MODEL_NAME] = modelToLinkTo;
            mlpProperties[MLP_LOCATION_NAME] = downstreamName != null ? downstreamName : "";
            mlpProperties[MLP_PARAMETER_NAME] = parameter != null ? parameter : "";
            mlpProperties[MLP_DSS_PATH] = dssPath != null ? dssPath : "";
            properties.setProperty(key, MLP_PARAMETER_FORMAT.format(mlpProperties));
            List<DataLocation> htsDataLocations = ((DataLocationGroup) dl).getDataLocations();
            for (DataLocation dataLocation : htsDataLocations) {
              prevModelIndex = Integer.toString(dataLocation.getPrevModelIndex());
              modelToLinkTo = dataLocation.getModelToLinkTo();
              String propertyKey = KEY_FORMAT.format(new String[]{dataLocation.getName(),
                      dataLocation.getParameter()});
              downstreamLocation = dataLocation.getLinkedToLocation();
              downstreamName = downstreamLocation != null ? downstreamLocation.getName() : "";
              dssPath = downstreamLocation != null ? downstreamLocation.getDssPath() : "";
              parameter = downstreamLocation != null ? downstreamLocation.getParameter() : "";
              mlpProperties = new String[MLP_NUM_PROPERTIES];
              mlpProperties[MLP_PREV_MODEL_LINK_IDX] = prevModelIndex;
              mlpProperties[MLP_PREV_MODEL_NAME] = modelToLinkTo;
              mlpProperties[MLP_LOCATION_NAME] = downstreamName != null ? downstreamName : "";
              mlpProperties[MLP_PARAMETER_NAME] = parameter != null ? parameter : "";
              mlpProperties[MLP_DSS_PATH] = dssPath;
              properties.setProperty(propertyKey, MLP_PARAMETER_FORMAT.format(mlpProperties));
            }
          }
          else if (dl instanceof FileDataLocation) {
            // Grid entries are stored as in the plain grid branch but keyed through KEY_FORMAT,
            // giving "Regulated Grid-Depth (Max)" and "Unregulated Grid-Depth (Max)".
            if (!(dl.getDownStreamLocation() instanceof FileDataLocation)) {
              throw new ModelLinkingException("Unable to link \"" + dl.getName()
                      + "\" to \"" + dl.getModelToLinkTo() + "\"");
            }
            FileDataLocation downstreamLocation = (FileDataLocation) dl.getDownStreamLocation();
            String fileName = downstreamLocation.getFilename();
            String prevModelIndex = Integer.toString(dl.getPrevModelIndex());
            String modelToLinkTo = dl.getModelToLinkTo();

            fileName = fileName == null ? "" : fileName;
            hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
            Path runDirectoryPath = null;

            if (computeOptions == null || computeOptions.getRunDirectory() == null) {
              File projectDirectory = mBaseProject.getProjectFile().getParentFile();
              File cwmsDirectory = projectDirectory.getParentFile();
              runDirectoryPath = cwmsDirectory.toPath();
            } else {
              runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
            }

            Path gridFile = Paths.get(fileName);
            Path relativize = gridFile.isAbsolute() ? runDirectoryPath.relativize(gridFile) : gridFile;
            fileName = relativize.toString();
            String propertyKey = KEY_FORMAT.format(new String[]{dl.getName(),
              dl.getParameter()});
            String downstreamName = downstreamLocation.getName();
            properties.setProperty(propertyKey,
                    prevModelIndex + ","
                    + modelToLinkTo + ","
                    + downstreamName + ","
                    + fileName + ","
                    + downstreamLocation.getParameter());
          }
        }
      } else if (iconfig instanceof HoldoutInundationConfiguration) {
        // Holdout links: the reservoir group as above, then the regulated and unregulated stage
        // groups, each also written into the cross-section shapefile.
        HoldoutInundationConfiguration holdoutIc = (HoldoutInundationConfiguration) iconfig;
        for (int i = 0; i < locations.size(); i++) {
          DataLocation dl = locations.get(i);
          if (HOLDOUT_TIME_SERIES.equals(dl.getName())) {
            String key = KEY_FORMAT.format(new String[]{dl.getName(),
              dl.getParameter()});
            String prevModelIndex = Integer.toString(dl.getPrevModelIndex());
            String modelToLinkTo = dl.getModelToLinkTo();
            DataLocation downstreamLocation = dl.getLinkedToLocation();
            String downstreamName = downstreamLocation != null ? downstreamLocation.getName() : "";
            String dssPath = downstreamLocation != null ? downstreamLocation.getDssPath() : "";
            String parameter = downstreamLocation != null ? downstreamLocation.getParameter() : "";
            String[] mlpProperties = new String[MLP_NUM_PROPERTIES];
            mlpProperties[MLP_PREV_MODEL_LINK_IDX] = prevModelIndex;
            mlpProperties[MLP_PREV_MODEL_NAME] = modelToLinkTo;
            mlpProperties[MLP_LOCATION_NAME] = downstreamName != null ? downstreamName : "";
            mlpProperties[MLP_PARAMETER_NAME] = parameter != null ? parameter : "";
            mlpProperties[MLP_DSS_PATH] = dssPath != null ? dssPath : "";
            properties.setProperty(key, MLP_PARAMETER_FORMAT.format(mlpProperties));
            List<DataLocation> htsDataLocations = ((DataLocationGroup) dl).getDataLocations();
            for (DataLocation dataLocation : htsDataLocations) {
              prevModelIndex = Integer.toString(dataLocation.getPrevModelIndex());
              modelToLinkTo = dataLocation.getModelToLinkTo();
              String propertyKey = KEY_FORMAT.format(new String[]{dataLocation.getName(),
                      dataLocation.getParameter()});
              downstreamLocation = dataLocation.getLinkedToLocation();
              downstreamName = downstreamLocation != null ? downstreamLocation.getName() : "";
              dssPath = downstreamLocation != null ? downstreamLocation.getDssPath() : "";
              parameter = downstreamLocation != null ? downstreamLocation.getParameter() : "";
              mlpProperties = new String[MLP_NUM_PROPERTIES];
              mlpProperties[MLP_PREV_MODEL_LINK_IDX] = prevModelIndex;
              mlpProperties[MLP_PREV_MODEL_NAME] = modelToLinkTo;
              mlpProperties[MLP_LOCATION_NAME] = downstreamName != null ? downstreamName : "";
              mlpProperties[MLP_PARAMETER_NAME] = parameter != null ? parameter : "";
              mlpProperties[MLP_DSS_PATH] = dssPath;
              properties.setProperty(propertyKey, MLP_PARAMETER_FORMAT.format(mlpProperties));
            }
          } else if (dl.getName().endsWith(REGULATED_LOCATION_NAME)) {
            // Taken for names ending in "Regulated Locations"; endsWith is case-sensitive, so
            // "XS1-Unregulated Locations", which ends in "regulated Locations" with a lower-case
            // r, falls through to the unregulated branch.
            DataLocation downstreamLocation = dl.getDownStreamLocation();
            String downstreamName = downstreamLocation != null ? downstreamLocation.getName() : "";
            String parameter = downstreamLocation != null ? downstreamLocation.getParameter() : "";
            String[] mlpProperties = new String[MLP_NUM_PROPERTIES];
            mlpProperties[MLP_PREV_MODEL_LINK_IDX] = Integer.toString(dl.getPrevModelIndex());
            mlpProperties[MLP_PREV_MODEL_NAME] = dl.getModelToLinkTo();
            mlpProperties[MLP_LOCATION_NAME] = downstreamName;
            mlpProperties[MLP_PARAMETER_NAME] = parameter;
            List<DataLocation> dataLocations = ((DataLocationGroup) dl).getDataLocations();
            if (!dataLocations.isEmpty()) {
              // The group's DSS path is taken from its first child with the A to D parts cleared,
              // keeping the E and F parts that compute reads for the event E part. With no
              // children the DSS field stays unset.
              DataLocation dataLocation = dataLocations.get(0);
              if (dataLocation != null && dataLocation.getLinkedToLocation() != null) {
                String dssPath = dataLocation.getLinkedToLocation().getDssPath();
                DSSPathname pathname = new DSSPathname(dssPath);
                pathname.setAPart("");
                pathname.setBPart("");
                pathname.setCPart("");
                pathname.setDPart("");
                mlpProperties[MLP_DSS_PATH] = pathname.toString();
              } else {
                mlpProperties[MLP_DSS_PATH] = new DSSPathname().toString();
              }
            }
            // The group link goes under the fixed key "Regulated Locations"; its children then go
            // to the cross-section shapefile and to keys prefixed "Regulated:", which
            // loadCrossSectionDataLocations reads back with the same prefix.
            properties.setProperty(REGULATED_LOCATION_NAME, MLP_PARAMETER_FORMAT.format(mlpProperties));
            // Handle Regulated Cross Sections, change to shapefiles if necessary
            setCrossSectionDataLocations(holdoutIc, ((DataLocationGroup) dl).getDataLocations(),
                    properties, "Regulated:", "");
          } else if (dl.getName().endsWith(UNREGULATED_LOCATION_NAME)) {
            DataLocation downstreamLocation = dl.getDownStreamLocation();
            String downstreamName = downstreamLocation != null ? downstreamLocation.getName() : "";
            String parameter = downstreamLocation != null ? downstreamLocation.getParameter() : "";
            String[] mlpProperties = new String[MLP_NUM_PROPERTIES];
            mlpProperties[MLP_PREV_MODEL_LINK_IDX] = Integer.toString(dl.getPrevModelIndex());
            mlpProperties[MLP_PREV_MODEL_NAME] = dl.getModelToLinkTo();
            mlpProperties[MLP_LOCATION_NAME] = downstreamName;
            mlpProperties[MLP_PARAMETER_NAME] = parameter;

            List<DataLocation> dataLocations = ((DataLocationGroup) dl).getDataLocations();
            if (!dataLocations.isEmpty()) {
              DataLocation dataLocation = dataLocations.get(0);
              if (dataLocation != null && dataLocation.getLinkedToLocation() != null) {
                String dssPath = dataLocation.getLinkedToLocation().getDssPath();
                DSSPathname pathname = new DSSPathname(dssPath);
                pathname.setAPart("");
                pathname.setBPart("");
                pathname.setCPart("");
                pathname.setDPart("");
                mlpProperties[MLP_DSS_PATH] = pathname.toString();
              } else {
                mlpProperties[MLP_DSS_PATH] = new DSSPathname().toString();
              }
            }
            properties.setProperty(UNREGULATED_LOCATION_NAME, MLP_PARAMETER_FORMAT.format(mlpProperties));
            // Handle Unregulated Cross Sections, change to shapefiles if necessary
            setCrossSectionDataLocations(holdoutIc, ((DataLocationGroup) dl).getDataLocations(),
                    properties, "Unregulated:", "");
          }
        }
      } else if (iconfig instanceof GridsCrossSectionsInundationConfiguration) {
        GridsCrossSectionsInundationConfiguration gridsXsIc =
                (GridsCrossSectionsInundationConfiguration) iconfig;
        // File-linked entries are stored as grids; every other entry is collected and written as a
        // cross-section link without prefix.
        List<DataLocation> dssLocations = new ArrayList<>();
        for (int i = 0; i < locations.size(); i++) {
          DataLocation dl = locations.get(i);
          DataLocation downstreamLocation = dl.getDownStreamLocation();
          hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
          if (downstreamLocation instanceof FileDataLocation) {
            String fileName = ((FileDataLocation) downstreamLocation).getFilename();
            String prevModelIndex = Integer.toString(dl.getPrevModelIndex());
            String modelToLinkTo = dl.getModelToLinkTo();
            fileName = fileName == null ? "" : fileName;
            Path runDirectoryPath = null;

            if (computeOptions == null || computeOptions.getRunDirectory() == null) {
              File projectDirectory = mBaseProject.getProjectFile().getParentFile();
              File cwmsDirectory = projectDirectory.getParentFile();
              runDirectoryPath = cwmsDirectory.toPath();
            } else {
              runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
            }

            Path gridFile = Paths.get(fileName);
            Path relativize = gridFile;
            if (gridFile.isAbsolute()) {
              relativize = runDirectoryPath.relativize(gridFile);
            }
            fileName = relativize.toString();
            String propertyKey = dl.getName() + "-" + dl.getParameter();
            String downstreamName = downstreamLocation.getName();
            properties.setProperty(propertyKey,
                    prevModelIndex + ","
                    + modelToLinkTo + ","
                    + downstreamName + ","
                    + fileName + ","
                    + downstreamLocation.getParameter());
          } else {
            dssLocations.add(dl);
          }
        }
        setCrossSectionDataLocations(gridsXsIc, dssLocations, properties, "", "");
      } else if (iconfig instanceof CrossSectionsInundationConfiguration) {
        CrossSectionsInundationConfiguration xsectionIc =
                (CrossSectionsInundationConfiguration) iconfig;
        setCrossSectionDataLocations(xsectionIc, locations, properties, "", "");
      } else if (iconfig instanceof CCPInundationConfiguration) {
        //open shapefile again, check location in locations
        // - if link exists pull data to put in dss file path
        CCPInundationConfiguration ccpIc =
                (CCPInundationConfiguration) iconfig;
        // The computation points shapefile named by the watershed configuration gets each link's
        // A, B and C parts in its features, while the property, keyed by the feature's LOCATION,
        // keeps only the F part in field 4.
        RmaFile watershedConfigurationPath = ccpIc.getWatershedConfigurationPath();
        WatershedConfiguration wc = new WatershedConfiguration();
        wc.setFile(watershedConfigurationPath);
        wc.readData();
        RmaFile computationPointsFile = wc.getComputationPointsFile();
        URL toURL = null;
        try {
          toURL = computationPointsFile.toURI().toURL();
        } catch (MalformedURLException e) {
          Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
        DataStore dataStore = null;
        FeatureWriter<SimpleFeatureType, SimpleFeature> featureWriter = null;
        try {
          dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
          featureWriter = dataStore.getFeatureWriter(dataStore.getTypeNames()[0],
                  Transaction.AUTO_COMMIT);

          int idx = 0;
          // Features and locations are paired by position, in the order loadCCPDataLocations
          // produced them, and the loop stops at the shorter of the two. A location without a
          // downstream link leaves its feature unchanged and writes no property.
          while (featureWriter.hasNext() && idx < locations.size()) {
            DataLocation dl = locations.get(idx);
            SimpleFeature next = featureWriter.next();
            DataLocation downStreamLocation = dl.getDownStreamLocation();

            Object attribute = next.getAttribute("LOCATION");
            String locationName = attribute != null ? attribute.toString() : "";
            if (downStreamLocation != null) {
              String dssPath = downStreamLocation.getDssPath();
              DSSPathname dssPathname = new DSSPathname(dssPath);
              String value = dssPathname.aPart();
              // Empty or missing parts are written as a single space.
              next.setAttribute("APART", value == null || value.isEmpty() ? " " : value);

              value = dssPathname.bPart();
              next.setAttribute("BPART", value == null || value.isEmpty() ? " " : value);

              value = dssPathname.cPart();
              next.setAttribute("CPART", value == null || value.isEmpty() ? " " : value);

              featureWriter.write();
              // Every linked location sets the configuration's E part, so the last one written
              // decides it.
              ccpIc.setEPart(dssPathname.ePart());

              String fpart = dssPathname.fPart();
              properties.setProperty(locationName,
                      Integer.toString(dl.getPrevModelIndex()) + ","
                      + dl.getModelToLinkTo() + ","
                      + downStreamLocation.getName() + ","
                      + downStreamLocation.getParameter() + ","
                      + (fpart != null ? fpart : ""));
            }
            idx++;
          }
        } catch (IOException ex) {
          Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
          throw new ModelLinkingException(ex.getMessage());
        } finally {
          // Writer and store are released even after a failure; the store goes back to the
          // repository that handed it out.
          if (featureWriter != null) {
            try {
              featureWriter.close();
            } catch (IOException e) {
              Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
            }
          }
          if (dataStore != null) {
            DataStoreRepository.getDefault().closeDataStore(dataStore);
          }
        }

      }
      // Saves the configuration, including E parts set above, before the properties file is
      // written.
      iconfig.saveData();
    }

    // The properties file is overwritten; a write failure is only logged and the method still
    // returns true.
    String mlPropertiesPath = inundationConfigurationPath.getParentFile().getAbsolutePath();
    mlPropertiesPath = mlPropertiesPath + "/"
            + RMAIO.getFileNameNoExtension(inundationConfigurationPath.getName())
            + "_model_linking.properties";
    File f = new File(mlPropertiesPath);
    try (FileWriter fr = new FileWriter(f)) {
      properties.store(fr, "");
    } catch (IOException ex) {
      Logger.getLogger(getClass().getName()).log(Level.WARNING,
              "Unable to write model linking properties - {0}",
              f.getAbsolutePath());
      Logger.getLogger(getClass().getName()).log(Level.WARNING, ex.getMessage());
    }

    return true;
  }

  /**
   * Adds one StructureElements for every structure in the alternative's inventory, built from the
   * manager's parallel id, easting and northing arrays, editable and in the project's CRS. A
   * missing inventory adds nothing.
   */
  private void getStructureElements(Project proj, ModelAlternative modelAlt,
          Alternative alternative,
          List<GraphicElement> graphicElementList) {
    OutputElement ead = new OutputElementImpl("EAD", NAME, EAD_REPORT);
    ead.setEventOutput(false);
    String name = alternative.getStructureInventoryName();
    StructureManager structureDL = (StructureManager) proj.getManager(name,
            StructureManager.class);
    if (structureDL == null) {
      Logger.getLogger(this.getClass().getName()).log(Level.FINE,
              "No structure data found at: " + name);
      return;
    }
    double[] northings = structureDL.getNorthings();
    double[] eastings = structureDL.getEastings();
    long[] ids = structureDL.getIds();
    StructureElements structElem = new StructureElements(ids, eastings, northings);
    structElem.setAllowsEditing(true);
    structElem.setModelAlternative(modelAlt);
    structElem.setProgramName(NAME);
    structElem.setCoordinateReferenceSystem(proj.getCoordinateReferenceSystem());
    graphicElementList.add(structElem);
  }

  /**
   * Output links are not offered; always empty.
   */
  private List<DataLocation> getOutputDataLocations(ModelAlternative modelAlt,
          Alternative alt,
          List<DataLocation> list) {
    return Collections.EMPTY_LIST;
  }

  /**
   * Reads "shortVersion" from the application's version properties; a missing property gives "",
   * and only missing version properties give "Unknown Server Version".
   */
  @Override
  public String getVersion() {
    Properties properties = RMAIO.getAppVersionProperties(FIA.class);
    String version = null;
    if (properties != null) {
      version = properties.getProperty("shortVersion", "");
    }
    if (version == null) {
      return "Unknown Server Version";
    }
    return version;
  }
  
  /**
   * Name of the subfolder holding this plugin's files inside host and run directories.
   */
  @Override
  public String getDirectory() throws RemoteException {
    return FIA_DIRECTORY_NAME; 
  }  
  
  /**
   * Rewrites a shapefile with wider APART, BPART and CPART fields. Features are copied into a new
   * store named with the "Updated_" prefix in the same folder, then every file in that folder
   * starting with the prefix replaces its unprefixed counterpart, so Updated_roads.shp becomes
   * roads.shp with the new schema. If the copy fails the method returns before any renaming,
   * leaving the original files in place.
   */
  private void resizeShapeFile(String shapefileName, int maxApartSize, int maxBpartSize, int maxCpartSize) {

    
    final String UPDATED_PREFIX = "Updated_";
    
    URL fromUrl = null;
    URL resizedURL = null;
    File fromShapeFile = new File(shapefileName);
    File parentDirectory = fromShapeFile.getParentFile();
    try {
      fromUrl = fromShapeFile.toURI().toURL();
      resizedURL = new File(fromShapeFile.getParentFile().getAbsolutePath() +"/"+ UPDATED_PREFIX+fromShapeFile.getName()).toURI().toURL();
    } catch (MalformedURLException e) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
    }
    DataStore fromDataStore  = null;    
    DataStore resizedDataStore  = null;
    Map<String, Serializable> params; 
    // One transaction covers the whole copy and is committed after all features are added.
    DefaultTransaction transaction = new DefaultTransaction("create");
    try {
      fromDataStore = FileDataStoreFinder.getDataStore(fromUrl); 
      params = new HashMap<>();
      params.put("url", resizedURL);
      params.put("create spatial index", Boolean.TRUE);
      resizedDataStore = new ShapefileDataStoreFactory().
              createNewDataStore(params);
      // The new schema is derived from the first type in the source store.
      SimpleFeatureType resizeSchema = createFeatureType(fromDataStore.getSchema(fromDataStore.getTypeNames()[0]), maxApartSize, maxBpartSize, maxCpartSize);
      resizedDataStore.createSchema(resizeSchema);

      SimpleFeatureBuilder resizeBuilder = new SimpleFeatureBuilder(resizeSchema);
      SimpleFeatureSource featureSource = fromDataStore.getFeatureSource(fromDataStore.getTypeNames()[0]);

      SimpleFeatureIterator features = featureSource.getFeatures().features();

      List<SimpleFeature> resizeFeatures = new ArrayList<>();
      while (features.hasNext()) {
        SimpleFeature next = features.next();
        List<Object> attributes = next.getAttributes();
        // Attributes are added in schema order, which the rebuilt type keeps, so values land in
        // the matching fields.
        for (Object attribute : attributes) {
          resizeBuilder.add(attribute);
        }
        SimpleFeature resizeFeature = resizeBuilder.buildFeature(null);
        resizeFeatures.add(resizeFeature);
      }
      features.close();
      SimpleFeatureSource resizedFeatureSource = resizedDataStore.getFeatureSource(resizedDataStore.getTypeNames()[0]);
      ((SimpleFeatureStore) resizedFeatureSource).setTransaction(transaction);
      ((SimpleFeatureStore) resizedFeatureSource).addFeatures(new ListFeatureCollection(resizeSchema, resizeFeatures));
      transaction.commit();
    } catch (IOException | NoSuchElementException e) {
      System.out.println(e.getMessage());
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.INFO, e.getMessage(), e);
      return;
    } finally{
      try {
        transaction.close();
      } catch (IOException ex) {
        Exceptions.printStackTrace(ex);
      }
      if(fromDataStore != null){
        fromDataStore.dispose();
      }
      if (resizedDataStore != null){
        resizedDataStore.dispose();
      }
    }
    
    File[] files = parentDirectory.listFiles(new FileFilter() {
      @Override
      public boolean accept(File pathname) {
        return pathname.getName().startsWith(UPDATED_PREFIX);
      }
    });
    
    // Each prefixed file replaces its target, e.g. Updated_roads.dbf becomes roads.dbf after the
    // old roads.dbf is deleted.
    for (File file : files) {
      File parent = file.getParentFile();
      String name = file.getName();
      String newName = name.substring(UPDATED_PREFIX.length(), name.length());
      File f = new File(parent.getAbsolutePath()+File.separator+  newName);
      f.delete();
      file.renameTo(f);
    }
  }
  
  /**
   * Copies the schema with the same CRS and attribute order. the_geom keeps its descriptor; every
   * other attribute becomes a String of its original length, except APART, BPART and CPART, which
   * take the given lengths, e.g. an APART of 16 with maxApartSize 24 becomes 24. Non-string
   * attributes are redeclared as strings too.
   */
  private static SimpleFeatureType createFeatureType(SimpleFeatureType schema, int maxApartSize, int maxBpartSize, int maxCpartSize) {

    SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
    builder.setName("Location");

    CoordinateReferenceSystem crs = schema.getCoordinateReferenceSystem();
    builder.setCRS(crs); // <- Coordinate reference system

    List<AttributeDescriptor> fieldDescriptors = schema.getAttributeDescriptors();

    for (int i = 0; i < fieldDescriptors.size(); i++) {

      AttributeDescriptor ad = fieldDescriptors.get(i);

      if (ad.getName().toString().toLowerCase().equals("the_geom")) {
        builder.add(ad);
      } else {
        int length = FeatureTypes.getFieldLength(ad);
        
        if (ad.getName().toString().toUpperCase().equals("APART")) {
          length = maxApartSize;
        }
        else if (ad.getName().toString().toUpperCase().equals("BPART")) {
          length = maxBpartSize;
        } 
        else if (ad.getName().toString().toUpperCase().equals("CPART")) {
          length = maxCpartSize;
        }
        
        builder.length(length).add(ad.getLocalName(), String.class);
      }
    }

    // build the type
    return builder.buildFeatureType();
  }  

  /**
   * True if any element of the path equals folderName: Path.endsWith compares whole name elements,
   * so "runs" matches /w/runs/a but not /w/myruns/a.
   */
  private static boolean testForFolderName(Path p, String folderName) {
    int pathCount = p.getNameCount();
    for (int i = 0; i < pathCount; i++) {
      Path name = p.getName(i);
      if (name.endsWith(folderName)) {
        return true;
      }
    }
    return false;
  }


  /**
      * @param args the command line arguments
      * @throws java.rmi.RemoteException
      */
  public static void main(String[] args) throws RemoteException {
    // 5150 is the default handed to getRmiPort when reading the port from the arguments.
    int port = getRmiPort(args, 5150);
    init(port, FiaPluginServer.class.getName());
    System.out.println("main:FIA server up and running");
  }

  /**
   * Queued with invokeLater so the import action runs on the Swing event thread and this call
   * returns at once.
   */
  @Override
  public void importData() {

    ImportAlternativeAction action = new ImportAlternativeAction();
    Runnable r = new Runnable() {
      @Override
      public void run() {
        action.actionPerformed(null);
      }
    };
    SwingUtilities.invokeLater(r);
  }

  /**
   * Imports into the base project.
   */
  @Override
  public boolean importData(ImportOptions options) throws PluginException {    
    return importData(options, mBaseProject);
  }
  
  /**
   * Imports every manager and map from the project beside an external workspace into destProject.
   * The source folder is <workspace folder>/fia, e.g. workspace file /other/ws.file reads
   * /other/fia and its maps subfolder. Each manager is offered to every CopyManager found through
   * the lookup, so several handlers may copy the same manager. An import failure closes the source
   * project and becomes a PluginException.
   */
  public static boolean importData(ImportOptions options, FiaProject destProject) throws PluginException {
    File fiaSrcBaseDirectory = new File(new File(options.getWorkspaceFile()).getParent(), "fia");
    File fiaSrcMapBaseDirectory = new File(fiaSrcBaseDirectory, "maps");
    
    File fiaDstBaseDirectory = destProject.getProjectFile().getParentFile();
    File fiaDstMapBaseDirectory = new File(fiaDstBaseDirectory, "maps");
    

    // The first file ending with the project extension is used; a missing folder makes listFiles
    // return null, which also returns false.
    File[] listFiles = fiaSrcBaseDirectory.listFiles((File dir, String name) -> {
      return name.endsWith(FiaProject.PROJECT_EXTENSION);
    });

    FiaProject fiaSrcProject; 
    
    if (listFiles != null && listFiles.length !=0) {
      fiaSrcProject =  new FiaProject(null, new RmaFile(listFiles[0].getAbsolutePath()));
      fiaSrcProject.loadProjectFile();
    }
    else {
      return false;
    }

    List<Manager> managerList = fiaSrcProject.getManagerList();
    Collection<? extends CopyManager> lookupAll = Lookup.getDefault().lookupAll(CopyManager.class);
    for (Manager manager : managerList) {
      for (CopyManager copyManager : lookupAll) {
        if (copyManager.canHandleManager(manager.getClass())) {
          try {
            copyManager.copyManager(fiaSrcProject, destProject, manager, manager.getName(), "IMPORTED", null);
          } catch (AlternativeImportException ex) {
            fiaSrcProject.close();
            throw new PluginException(ex.getMessage());
          }
        }
      }
    }
    // Map files are copied wholesale, each source map is registered in the destination, and the
    // CRS is taken from the source before saving.
    FileManagerImpl.getFileManager().copyDirectory(fiaSrcMapBaseDirectory.getAbsolutePath(), fiaDstMapBaseDirectory.getAbsolutePath(), null, null);
    List<MapObject> maps = fiaSrcProject.getMaps();
    for (MapObject map : maps) {
      destProject.addMap(map.getMapIdentifier());
    }
    destProject.setCoordinateReferenceSystem(fiaSrcProject.getCoordinateReferenceSystem());
    destProject.saveProject();
    fiaSrcProject.close();
    return true;
  }

  /**
   * Null until a base project has been created or opened.
   */
  @Override
  public String getProjectName() throws RemoteException {
    if (mBaseProject == null) {
      return null; 
    }    
    return mBaseProject.getName();
  }

  /**
   * Adds a map to the browser's current project; does nothing when no project is open or the map
   * file does not exist.
   */
  @Override
  public void addMap(String mapPath) throws RemoteException {
    Project proj = Browser.getBrowserFrame().getCurrentProject();
    if (proj == null || proj.isNoProject()) {
      // if there is no project can't do anything
      return;
    }
    RmaFile file = FileManagerImpl.getFileManager().getFile(mapPath);
    if (!file.exists()) {
      return;
    }
    MapIdentifier mapId = new MapIdentifier(mapPath, file);
    proj.addMap(mapId);    
  }

  /**
   * Saves only the base project; with none open there is nothing to save and true is returned.
   */
  @Override
  public boolean saveProject() throws RemoteException {
    if (mBaseProject != null) {
      return mBaseProject.saveProject();
    }
    return true;
  }

  /**
   * Closes the forecast project when forecastFolder is its folder or any ancestor of it: forecast
   * folder /r/f1/fia is closed by "/r/f1" or "/r". A browser showing it is cleared first. The
   * reference is kept, so getCurrentProject reloads it for the same path. Always returns true.
   */
  @Override
  public boolean closeForecast(String forecastFolder) {  
    if (forecastFolder == null || forecastFolder.isEmpty()) {
      return true;
    }
    if (mForecastProject != null) {      
      File forecastProjectDirectory = mForecastProject.getProjectFile().getParentFile();
      File forecastFolderFile = new File(forecastFolder);
      forecastFolder = forecastFolderFile.getAbsolutePath();
      for (File parent = forecastProjectDirectory; parent != null; parent = parent.getParentFile()) {
        if (parent.getAbsolutePath().equals(forecastFolder)) {
          // closing forecast we are currently displaying down.
          Project browserProject = Browser.getBrowserFrame().getCurrentProject();
          if (mForecastProject.equals(browserProject)) {
            Browser.getBrowserFrame().setProject(null);
          }
          mForecastProject.close();         
          return true;
        }
      }
    }
    return true;
  }
  
  
  /**
   * Relays selection events between remote listeners and the local map; registered with
   * GraphicElementSelector in startApp.
   */
  private GraphicElementSelectionEventSupport _geSupport = new GraphicElementSelectionEventSupport();

  @Override
  public void addListener(GraphicElementSelectionEventListener listener) throws RemoteException {
    _geSupport.addListener(listener);
  }

  @Override
  public void removeListener(GraphicElementSelectionEventListener listener) throws RemoteException {
    _geSupport.removeListener(listener);
  }

  /**
   * Selection calls are forwarded with this server as the source.
   */
  @Override
  public void selectionChange(GraphicElementSelectionEvent event) throws RemoteException {
    _geSupport.selectionChange(this, event);
  }

  @Override
  public void addToSelection(GraphicElementSelectionEvent event) throws RemoteException {
    _geSupport.addToSelection(this, event);
  }

  @Override
  public void clearSelection(GraphicElementSelectionEvent event) throws RemoteException {
    _geSupport.clearSelection(this, event);
  }
  
  /**
   * Checked exception for missing or broken model links during compute; an inner class, so each
   * instance is tied to this server. compute catches it ahead of other IOExceptions and reports
   * only its message.
   */
  public class ModelLinkingComputeException extends IOException {
    public ModelLinkingComputeException(String msg) {
      super(msg);
    }
  }
  
  /**
   * Writes cross-section links to both the cross-section shapefile and properties. Each linked
   * location's DSS A, B and C parts become the APART, BPART and CPART attributes of the feature at
   * the same position, and the full link goes into properties under prefix + LOCATION + suffix in
   * the five-field format.
   */
  private void setCrossSectionDataLocations(InundationConfigurationWithCrossSections ic,
          List<DataLocation> locations, Properties properties, String locationPrefix,
          String locationSuffix) throws ModelLinkingException {
    RmaFile watershedConfigurationPath = ic.getWatershedConfigurationPath();
    WatershedConfiguration wc = new WatershedConfiguration();
    wc.setFile(watershedConfigurationPath);
    wc.readData();
    RmaFile crossSectionsFile = wc.getCrossSectionsFile();
    XSectionManager xs = new XSectionManager();
    xs.setFile(crossSectionsFile);
    xs.readData();
    String shapefileName = xs.getShapeFileName();
    URL toURL = null;
    
    try {
      toURL = new File(shapefileName).toURI().toURL(); 
    } catch (MalformedURLException e) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);      
    }

    DataStore dataStore = null;
    FeatureWriter<SimpleFeatureType, SimpleFeature> featureWriter = null;
    try {
      dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
      SimpleFeatureType schema = dataStore.getSchema(dataStore.getTypeNames()[0]);
      // Current field widths; the loop below finds the longest part of each kind among the linked
      // DSS paths.
      final int origMaxApartSize = FeatureTypes.getFieldLength(schema.getDescriptor("APART"));
      final int origMaxBpartSize = FeatureTypes.getFieldLength(schema.getDescriptor("BPART"));
      final int origMaxCpartSize = FeatureTypes.getFieldLength(schema.getDescriptor("CPART"));
      
      int maxApartSize = origMaxApartSize;
      int maxBpartSize = origMaxBpartSize;
      int maxCpartSize = origMaxCpartSize;

      for (int i = 0; i < locations.size(); i++) {
        DataLocation dl = locations.get(i);
        DataLocation downStreamLocation = dl.getDownStreamLocation();
        if (downStreamLocation != null) {
          String dssPath = downStreamLocation.getDssPath();
          DSSPathname dssPathname = new DSSPathname(dssPath);
          maxApartSize = Math.max(dssPathname.aPart() != null ? dssPathname.aPart().length() : 0, maxApartSize);
          maxBpartSize = Math.max(dssPathname.bPart() != null ? dssPathname.bPart().length() : 0, maxBpartSize);
          maxCpartSize = Math.max(dssPathname.cPart() != null ? dssPathname.cPart().length() : 0, maxCpartSize);
        }
      }
      // Widening is needed only when a part is longer than its field, e.g. an A part of 21
      // characters against a 16-character field. The store is closed before its files are
      // rewritten and reopened afterwards so the writer uses the new schema.
      if (maxApartSize > origMaxApartSize || maxBpartSize > origMaxBpartSize || maxCpartSize > origMaxCpartSize) {
        DataStoreRepository.getDefault().closeDataStore(dataStore);
        resizeShapeFile(shapefileName, maxApartSize, maxBpartSize, maxCpartSize);
        dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
      }
      featureWriter = dataStore.getFeatureWriter(dataStore.getTypeNames()[0], Transaction.AUTO_COMMIT);

      int idx = 0;
      // Pairs features and locations by position, the order loadCrossSectionDataLocations lists
      // them in; the loop ends at the shorter of the two.
      while (featureWriter.hasNext() && idx < locations.size()) {
        DataLocation dl = locations.get(idx);
        DataLocation downStreamLocation = dl.getDownStreamLocation();
        SimpleFeature next = featureWriter.next();

        if (downStreamLocation != null) {
          String dssPath = downStreamLocation.getDssPath();
          DSSPathname dssPathname = new DSSPathname(dssPath);
          Object attribute = next.getAttribute("LOCATION");
          String locationName = attribute != null ? attribute.toString() : "";

          String value = dssPathname.aPart();
          next.setAttribute("APART", value == null || value.isEmpty() ? " " : value);

          value = dssPathname.bPart();
          next.setAttribute("BPART", value == null || value.isEmpty() ? " " : value);

          value = dssPathname.cPart();
          next.setAttribute("CPART", value == null || value.isEmpty() ? " " : value);
          featureWriter.write();
          String[] mlpProperties = new String[MLP_NUM_PROPERTIES];
          mlpProperties[MLP_DSS_PATH] = dssPath;
          mlpProperties[MLP_LOCATION_NAME] = downStreamLocation.getName();
          mlpProperties[MLP_PARAMETER_NAME] = downStreamLocation.getParameter();
          mlpProperties[MLP_PREV_MODEL_LINK_IDX] = Integer.toString(dl.getPrevModelIndex());
          mlpProperties[MLP_PREV_MODEL_NAME] = dl.getModelToLinkTo();

          properties.setProperty(locationPrefix + locationName + locationSuffix,
                  MLP_PARAMETER_FORMAT.format(mlpProperties));
          // Each linked path sets the configuration's E part, so the last linked location decides
          // it.
          ic.setEPart(dssPathname.ePart());
        }
        idx++;
      } // while shapefile paramters
    }
    catch (IOException ex) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
      throw new ModelLinkingException(ex.getMessage());
    } finally {
      if (featureWriter != null) {
        try {
          featureWriter.close();
        }
        catch (IOException e) {
          Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
      }
      if (dataStore != null) {
        DataStoreRepository.getDefault().closeDataStore(dataStore);
      }
    }
  }

  /**
   * Lists one location per computation-point feature, named by LOCATION with parameter PARAMETER.
   * A pathname is assembled from APART, BPART, CPART and the configuration's E part; when the
   * location has a stored link, its model index and name are applied and a downstream location
   * carries the assembled path. An I/O error gives an empty list.
   */
  private List<DataLocation> loadCCPDataLocations(CCPInundationConfiguration ccpIc,
          ModelAlternative modelAlt, Properties properties) {
    RmaFile watershedConfigurationPath = ccpIc.getWatershedConfigurationPath();
    WatershedConfiguration wc = new WatershedConfiguration();
    wc.setFile(watershedConfigurationPath);
    wc.readData();
    RmaFile computationPointsFile = wc.getComputationPointsFile();
    URL toURL = null;
    try {
      toURL = computationPointsFile.toURI().toURL();
    }
    catch (MalformedURLException e) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, e.getMessage(), e);
      return Collections.EMPTY_LIST;
    }
    DataStore dataStore = null;
    List<DataLocation> locationList = new ArrayList<>();
    try {

      dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
      String[] typeNames = dataStore.getTypeNames();
      SimpleFeatureSource featureSource = dataStore.getFeatureSource(typeNames[0]);
      SimpleFeatureCollection features = featureSource.getFeatures();
      SimpleFeatureIterator featuresIter = features.features();

      while (featuresIter.hasNext()) {
        DSSPathname pathname = new DSSPathname();
        SimpleFeature next = featuresIter.next();
        Object attribute = next.getAttribute("LOCATION");
        String name = attribute != null ? attribute.toString() : "";

        attribute = next.getAttribute("PARAMETER");
        String parameter = attribute != null ? attribute.toString() : "";

        attribute = next.getAttribute("APART");
        String apart = attribute != null ? attribute.toString() : "";
        pathname.setAPart(apart);

        attribute = next.getAttribute("BPART");
        String bpart = attribute != null ? attribute.toString() : "";
        pathname.setBPart(bpart);

        attribute = next.getAttribute("CPART");
        pathname.setCPart(attribute != null ? attribute.toString() : "");
        pathname.setEPart(ccpIc.getEPart());

        DataLocation fiaDataLocation = new DataLocation(modelAlt,
                name,
                parameter);

        String locationName = name;
        String property = properties.getProperty(locationName);
        if (property != null) {
          // prevModelIndex, prevModelName, linkedToName, parameter, F part
          String dlLocationName = "";
          String dlParameter = "";
          String[] split = property.split(",");
          if (split != null && split.length > MLP_PREV_MODEL_LINK_IDX) {
            fiaDataLocation.setPrevModelIndex(RMAIO.parseInt(split[MLP_PREV_MODEL_LINK_IDX], 0));
          }
          if (split != null && split.length > MLP_PREV_MODEL_NAME) {
            fiaDataLocation.setModelToLinkTo(split[MLP_PREV_MODEL_NAME]);
          }
          if (split != null && split.length > MLP_LOCATION_NAME) {
            dlLocationName = split[MLP_LOCATION_NAME];
          }
          if (split != null && split.length > MLP_PARAMETER_NAME) {
            dlParameter = split[MLP_PARAMETER_NAME];
          }
          // Field 4 holds an F part here, as written by the computation-point branch of
          // setDataLocations, not a full DSS path.
          if (split != null && split.length > 4) {
            String param = split[4];
            pathname.setFPart(param);
          }
          DataLocation downstreamLocation = new DataLocation(modelAlt,
                  dlLocationName,
                  dlParameter);
          downstreamLocation.setDssPath(pathname.toString());
          // The downstream parameter is replaced by the C part, overriding field 3.
          downstreamLocation.setParameter(pathname.cPart());
          fiaDataLocation.setDownstreamLocation(downstreamLocation);
        }
        locationList.add(fiaDataLocation);

      }
      featuresIter.close();
    }
    catch (IOException ex) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
      locationList = Collections.EMPTY_LIST;
    } finally {
      if (dataStore != null) {
        DataStoreRepository.getDefault().closeDataStore(dataStore);
      }
    }
    return locationList;
  }

  /**
   * Overload with no key prefix or suffix.
   */
  private List<DataLocation> loadCrossSectionDataLocations(
          InundationConfigurationWithCrossSections icWithCrossSections,
          ModelAlternative modelAlt, Properties properties) {
    return loadCrossSectionDataLocations(icWithCrossSections, modelAlt, properties, "", "");
  }

  /**
   * Lists one location per cross-section feature, with links read from keys prefix + LOCATION +
   * suffix such as "Regulated:XS 10". A pathname is first built from the feature's A, B and C
   * attributes and the configuration's E part, but a stored DSS path in field 4 replaces it
   * entirely. Errors reading the shapefile give an empty list.
   */
  private List<DataLocation> loadCrossSectionDataLocations(
          InundationConfigurationWithCrossSections icWithCrossSections,
          ModelAlternative modelAlt, Properties properties, String locationPrefix,
          String locationSuffix) {
    String ePart = icWithCrossSections.getEPart();
    List<DataLocation> list = new ArrayList<>();
    RmaFile watershedConfigurationPath = icWithCrossSections.getWatershedConfigurationPath();
    WatershedConfiguration wc = new WatershedConfiguration();
    wc.setFile(watershedConfigurationPath);
    wc.readData();
    RmaFile crossSectionsFile = wc.getCrossSectionsFile();
    XSectionManager xs = new XSectionManager();
    xs.setFile(crossSectionsFile);
    xs.readData();
    String shapefileName = xs.getShapeFileName();
    URL toURL = null;

    try {
      toURL = new File(shapefileName).toURI().toURL();
    }
    catch (MalformedURLException e) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE,
                                                            e.getMessage(), e);
      return Collections.EMPTY_LIST;
    }

    DataStore dataStore = null;
    SimpleFeatureIterator featuresIter = null;
    try {
      dataStore = DataStoreRepository.getDefault().getDataStore(toURL);
      String[] typeNames = dataStore.getTypeNames();
      SimpleFeatureSource featureSource = dataStore.getFeatureSource(typeNames[0]);
      SimpleFeatureCollection features = featureSource.getFeatures();
      featuresIter = features.features();
      while (featuresIter.hasNext()) {
        DSSPathname pathname = new DSSPathname();
        SimpleFeature next = featuresIter.next();
        Object attribute = next.getAttribute("LOCATION");
        String location = attribute != null ? attribute.toString() : "";
        attribute = next.getAttribute("APART");
        pathname.setAPart(attribute != null ? attribute.toString() : "");
        attribute = next.getAttribute("BPART");
        pathname.setBPart(attribute != null ? attribute.toString() : "");
        attribute = next.getAttribute("CPART");
        pathname.setCPart(attribute != null ? attribute.toString() : "");
        attribute = next.getAttribute("PARAMETER");
        String parameter = attribute != null ? attribute.toString() : "";
        pathname.setEPart(ePart != null ? ePart : "");
        DataLocation dataLocation = new DataLocation(modelAlt, location, parameter);
        String property = properties.getProperty(locationPrefix + location + locationSuffix);
        if (property != null) {
          String[] split = property.split(",");
          if (split != null && split.length > MLP_PREV_MODEL_LINK_IDX) {
            dataLocation.setPrevModelIndex(RMAIO.parseInt(split[MLP_PREV_MODEL_LINK_IDX], 0));
          }
          if (split != null && split.length > MLP_PREV_MODEL_NAME) {
            dataLocation.setModelToLinkTo(split[MLP_PREV_MODEL_NAME]);
          }

          String locName = "";
          String param = "";
          if (split != null && split.length > MLP_LOCATION_NAME) {
            locName = split[MLP_LOCATION_NAME];
          }
          if (split != null && split.length > MLP_PARAMETER_NAME) {
            param = split[MLP_PARAMETER_NAME];
          }
          if (split != null && split.length > MLP_DSS_PATH) {
            pathname = new DSSPathname(split[MLP_DSS_PATH]);
          }
          DataLocation downstreamLocation = new DataLocation(modelAlt, locName, param);
          downstreamLocation.setDssPath(pathname.toString());
          dataLocation.setDownstreamLocation(downstreamLocation);
        }
        
        list.add(dataLocation);
      }
    }
    catch (IOException ex) {
      Logger.getLogger(FiaPluginServer.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
      return Collections.EMPTY_LIST;
    } finally {
      if (featuresIter != null) {
        featuresIter.close();
      }
      if (dataStore != null) {
        DataStoreRepository.getDefault().closeDataStore(dataStore);
      }
    }
    return list;
  }

  /**
   * Returns the regulated and unregulated depth grid entries and, when reservoirs are configured,
   * the reservoir holdout group. Stored file names are resolved against the run directory, or the
   * folder above the base project folder when there is none, reversing setDataLocations:
   * "grids/d.tif" with run directory /r/f1 becomes /r/f1/grids/d.tif.
   */
  private List<DataLocation> getHoldoutGridDataLocations(HoldoutGridsInundationConfiguration gridsIc,
          ModelAlternative modelAlt, Properties properties) {
    List<DataLocation> list = new ArrayList<>();
    list.add(new FileDataLocation(modelAlt, REGULATED_GRID, "Depth (Max)"));
    list.add(new FileDataLocation(modelAlt, UNREGULATED_GRID, "Depth (Max)"));
    for (DataLocation dataLocation : list) {
      String property = properties.getProperty(dataLocation.getName() + "-" + dataLocation.getParameter());
      if (property != null) {
        String[] split = property.split(",");
        int pInx = split.length > 0 ? RMAIO.parseInt(split[0], 0) : 0;
        String modelToLinkTo = split.length > 1 ? split[1] : "";
        String downstreamName = split.length > 2 ? split[2] : "";
        String fileName = split.length > 3 ? split[3] : "";
        String parameter = split.length > 4 ? split[4] : "";
        dataLocation.setPrevModelIndex(pInx);
        dataLocation.setModelToLinkTo(modelToLinkTo);
        FileDataLocation downstreamLocation = new FileDataLocation(modelAlt, downstreamName, parameter);
        hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
        if (computeOptions != null && computeOptions.getRunDirectory() != null) {
          Path runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
          Path gridFile = Paths.get(fileName);
          Path relativize = runDirectoryPath.resolve(gridFile);
          fileName = relativize.toString();
        } else {
          File projectDirectory = mBaseProject.getProjectFile().getParentFile();
          File cwmsDirectory = projectDirectory.getParentFile();
          Path runDirectoryPath = cwmsDirectory.toPath();
          Path relativize = runDirectoryPath.resolve(fileName);
          fileName = relativize.toString();
        }
        downstreamLocation.setFilename(fileName != null ? fileName : "");
        // These entries carry the file through the linked-to location, while getGridsDataLocations
        // sets the downstream location.
        dataLocation.setLinkedToLocation(downstreamLocation);
      }
    }
    RmaFile watershedConfigurationPath = gridsIc.getWatershedConfigurationPath();
    WatershedConfiguration wc = new WatershedConfiguration();
    wc.setFile(watershedConfigurationPath);
    wc.readData();
    RmaFile reservoirsPath = wc.getReservoirsPath();
    if (reservoirsPath != null) {
      DataLocationGroup resSim = new DataLocationGroup(modelAlt, HOLDOUT_TIME_SERIES, FLOW_HOLDOUT_PARAM);
      ReservoirManager rm = new ReservoirManager();
      rm.setFile(reservoirsPath);
      rm.readData();
      Object resSimHoldoutGroup = properties.get(KEY_FORMAT.format(new String[]{resSim.getName(),
              resSim.getParameter()}));
      DataLocation linkToLocation = new DataLocation();
      resSim.setLinkedToLocation(linkToLocation);
      propertiesToDataLocation(resSimHoldoutGroup, resSim, linkToLocation);
      List<Reservoir> reservoirs = rm.getReservoirs();
      for (Reservoir reservoir : reservoirs) {
        DataLocation rdl = new DataLocation(modelAlt, reservoir.getName(), FLOW_HOLDOUT_PARAM);
        linkToLocation = new DataLocation();
        rdl.setLinkedToLocation(linkToLocation);
        Object resSimHoldout = properties.get(KEY_FORMAT.format(new String[]{reservoir.getName(),
                rdl.getParameter()}));
        propertiesToDataLocation(resSimHoldout, rdl, linkToLocation);
        resSim.addDataLocation(rdl);
      }
      list.add(resSim);
    }
    return list;
  }

  /**
   * Adds one "Grid From File" entry per grid type the configuration uses, with the type as
   * parameter, so keys are "Grid From File-<type>", the same keys compute reads. Stored file names
   * are resolved back to absolute paths as in getHoldoutGridDataLocations.
   */
  private List<DataLocation> getGridsDataLocations(InundationConfigurationWithGrids gridsIc,
          ModelAlternative modelAlt, Properties properties) {
    List<DataLocation> list = new ArrayList<>();
    if (gridsIc.useAgricultureArrival()) {
      list.add(new FileDataLocation(modelAlt, "Grid From File", "Arrival Time (0ft hrs)"));
    }
    if (gridsIc.useAgricultureDuration()) {
      list.add(new FileDataLocation(modelAlt, "Grid From File", "Duration"));
    }
    if (gridsIc.useDepthVelocityGrid()) {
      list.add(new FileDataLocation(modelAlt, "Grid From File", "DV"));
    }
    if (gridsIc.useInundationGrid()) {
      list.add(new FileDataLocation(modelAlt, "Grid From File", "Depth (Max)"));
    }
    if (gridsIc.useLifeLossArrival()) {
      list.add(new FileDataLocation(modelAlt, "Grid From File", "Arrival Time (2ft hrs)"));
    }
    if (gridsIc.useLifeLossDuration()) {
      list.add(new FileDataLocation(modelAlt, "Grid From File", "Life Loss Duration"));
    }
    for (DataLocation dataLocation : list) {
      String property = properties.getProperty(dataLocation.getName() + "-" + dataLocation.getParameter());
      if (property != null) {
        String[] split = property.split(",");
        int pInx = split.length > 0 ? RMAIO.parseInt(split[0], 0) : 0;
        String modelToLinkTo = split.length > 1 ? split[1] : "";
        String downstreamName = split.length > 2 ? split[2] : "";
        String fileName = split.length > 3 ? split[3] : "";
        String parameter = split.length > 4 ? split[4] : "";
        dataLocation.setPrevModelIndex(pInx);
        dataLocation.setModelToLinkTo(modelToLinkTo);
        FileDataLocation downstreamLocation = new FileDataLocation(modelAlt, downstreamName, parameter);
        hec2.plugin.model.ComputeOptions computeOptions = modelAlt.getComputeOptions();
        if (computeOptions != null && computeOptions.getRunDirectory() != null) {
          Path runDirectoryPath = Paths.get(computeOptions.getRunDirectory());
          Path gridFile = Paths.get(fileName);
          Path relativize = runDirectoryPath.resolve(gridFile);
          fileName = relativize.toString();
        } else {
          File projectDirectory = mBaseProject.getProjectFile().getParentFile();
          File cwmsDirectory = projectDirectory.getParentFile();
          Path runDirectoryPath = cwmsDirectory.toPath();
          Path relativize = runDirectoryPath.resolve(fileName);
          fileName = relativize.toString();
        }
        downstreamLocation.setFilename(fileName != null ? fileName : "");
        dataLocation.setDownstreamLocation(downstreamLocation);
      }
    }
    return list;
  }
  
  /**
   * Characters replaced when an F part is turned into a path segment by userNameToFileName.
   */
  public static char[] invalidFileNameChars = new char[]{'?', '\\', '/', '*', '\"',
    '<', '>', '|', '/', '&', ';', '\'', '`', '[', ']', '(', ')', ':', '%', '!', '~'};

  /**
   * Converts a user name into a file name.
   * @param userName User chosen name.
   * @param replacementChar character used in place of each invalid file name character
   * @return File name
   * based on the user name.
   */
  private static String userNameToFileName(String userName, char replacementChar) {
    // Null or empty input is returned as is; every listed character is replaced on its own, so
    // "A/B:C" with '_' gives "A_B_C".
    if (userName == null || userName.length() < 1) {
      return userName;
    }
    StringBuffer temp = new StringBuffer(userName);
    int len = invalidFileNameChars.length;
    for (int i = 0; i < temp.length(); i++) {
      char c = temp.charAt(i);
      for (int j = 0; j < len; j++) {
        if (c == invalidFileNameChars[j]) {
          temp.setCharAt(i, replacementChar);
          break;
        }
      }
    }
    return temp.toString();
  }

  /**
   * Alternatives of this plugin are never treated as ensemble alternatives.
   */
  @Override
  public boolean isEnsembleAlt(ModelAlternative modelAlt) {
    return false;
  }

  /**
   * Maps both folders to their fia subfolders, e.g. /r/f1 to /r/f1/fia, and copies the forecast
   * project between them with CopyForecastProject.
   */
  @Override
  public boolean copyFilesToEnsembleFolder(String forecastDir, String ensembleDir) throws IOException {
    String fiaForecastDir = CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{forecastDir});
    String fiaEnsembleDir = CWMS_PROJECT_TO_FIA_PROJECT.format(new String[]{ensembleDir});
    
     return new CopyForecastProject().copyProject(new File(fiaForecastDir), new File(fiaEnsembleDir));            
  }
  /**
   * Enables the individual structure damage report; set true in openProject.
   */
  private boolean _firstStructureRetrieve;
  /**
   * Returns true for names that do not start with the prefix; used in the same filter slot where
   * the exclude filter of copyModelFiles returns true for skipped files, it keeps only files such
   * as dist.shp and dist.dbf for prefix "dist.".
   */
  private class FileNameIncludeFilter implements FilenameFilter {

    String _fileNamePrefix;
    public FileNameIncludeFilter(String fileNamePrefix) {
      _fileNamePrefix = fileNamePrefix;
    }
    
    @Override
    public boolean accept(File dir, String name) {
      return !name.startsWith(_fileNamePrefix);
    }
    
  }
}
