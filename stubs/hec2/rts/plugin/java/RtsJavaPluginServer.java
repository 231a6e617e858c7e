// Stand-in for HEC-RTS's remote interface of a Java plug-in server (hec2.rts.plugin.java.RtsJavaPluginServer), written from the plug-in's calls.
package hec2.rts.plugin.java;

import com.rma.model.ComputeProgressListener;

import hec.heclib.util.HecTime;
import hec2.map.GraphicElement;
import hec2.model.DataLocation;
import hec2.plugin.ImportOptions;
import hec2.plugin.PluginException;
import hec2.plugin.action.EditAction;
import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface RtsJavaPluginServer extends Remote {
  boolean createProject(String name, String cwmsProjectDirectory, int units, int gmtOffset)
          throws RemoteException, PluginException;

  boolean openProject(String name, String cwmsProjectDirectory) throws RemoteException, PluginException;

  void closeProject() throws RemoteException;

  boolean saveProject() throws RemoteException;

  String getProjectName() throws RemoteException;

  boolean closeForecast(String forecastFolder) throws RemoteException;

  String getVersion() throws RemoteException;

  String getDirectory() throws RemoteException;

  List<ModelAlternative> getModelAlternatives(String conditionName) throws RemoteException;

  boolean displayApplication(ModelAlternative modelAlt) throws RemoteException;

  void editAlternative(ModelAlternative modelAlt) throws RemoteException;

  List<EditAction> getEditActions(ModelAlternative modelAlt) throws RemoteException;

  List<EditAction> getGlobalEditActions() throws RemoteException;

  List<EditAction> getModelAlternativeActions(ModelAlternative modelAlt) throws RemoteException;

  void editAction(String commandName, ModelAlternative modelAlt) throws RemoteException;

  List<OutputElement> getModelAlternativeReports(ModelAlternative modelAlt) throws RemoteException;

  boolean displayOutput(OutputElement element, List<ModelAlternative> modelAlts)
          throws RemoteException, OutputException;

  boolean compute(ModelAlternative modelAlt, ComputeProgressListener listener) throws RemoteException;

  boolean cancelCompute() throws RemoteException;

  boolean needToCompute(ModelAlternative modelAlt, HecTime time) throws RemoteException;

  boolean copyModelFiles(ModelAlternative modelAlt, String srcFolder, boolean toForecastFolder)
          throws RemoteException;

  List<DataLocation> getDataLocations(ModelAlternative modelAlt, int direction) throws RemoteException;

  boolean setDataLocations(ModelAlternative modelAlt, List<DataLocation> locations)
          throws RemoteException, ModelLinkingException;

  List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) throws RemoteException;

  boolean displayEditor(GraphicElement element) throws RemoteException;

  void addMap(String mapPath) throws RemoteException;

  void removeMap(String mapPath) throws RemoteException;

  void importData() throws RemoteException;

  boolean importData(ImportOptions options) throws RemoteException, PluginException;
}
