/*
 * Acts as the client-side FIA plugin. It registers itself with RtsPluginManager, starts a server
 * through the inherited startServer, and forwards edit, import, directory and ensemble-copy
 * requests to the inherited _javaServer over RMI. The server's launch inputs come from getExeFile
 * and getConfigFileTemplate. Each of those prefers a file in the working directory and otherwise
 * copies a resource from the jar into a temp folder. Graphic-element selections pass through one
 * shared GraphicElementSelectionEventSupport. hookupSelectionCallbacks routes server selection
 * events into it and, when the server accepts selections, routes them back to the server. Most
 * failures are logged rather than thrown; importWatershed is the exception and rethrows them as
 * ImportException.
 */
package hec2.fia.plugins.rts;

import com.rma.model.Project;

import hec.lang.ImportException;
import hec.map.selection.GraphicElementSelectionEventListener;
import hec.map.selection.GraphicElementSelectionEventSupport;

import hec2.map.GraphicElement;
import hec2.model.CaviVersion;
import hec2.model.ProgramOrderItem;
import hec2.plugin.ClientServerPlugin;
import hec2.plugin.GraphicElementSelectingPlugin;
import hec2.plugin.ImportOptions;
import hec2.plugin.NonInteractiveImportablePlugin;
import hec2.plugin.PluginException;
import hec2.plugin.event.selection.RmiGraphicElementSelection;
import hec2.plugin.event.selection.RmiGraphicElementSelectionCallback;
import hec2.plugin.event.selection.RmiGraphicElementSelectionNotifier;
import hec2.plugin.event.selection.RmiSelectionWrapper;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.EnsemblePlugin;
import hec2.rts.plugin.EnsemblePluginServer;
import hec2.rts.plugin.RtsPluginManager;
import hec2.rts.plugin.actions.PluginImportAction;
import hec2.rts.plugin.java.AbstractRtsJavaClientPlugin;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.nio.charset.Charset;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Client side of the FIA plugin.
 *  Application registry is under FIA.
 */
public class FiaPluginClient 
    extends AbstractRtsJavaClientPlugin
    implements GraphicElementSelectingPlugin, ClientServerPlugin, EnsemblePlugin, NonInteractiveImportablePlugin
{

    public FiaPluginClient(int exportPort) {
        super(exportPort);

        // The description, short name, icon and display name are read from the FiaPluginI18n
        // bundle under the Plugin.FIA keys.
        setProgramOrderItem(new ProgramOrderItem("FIA", FiaPluginI18n.getI18n("Plugin.FIA.Description").getText(), 
            true,
            3, 
            FiaPluginI18n.getI18n("Plugin.FIA.ShortName").getText(),
            FiaPluginI18n.getI18n("Plugin.FIA.Icon").getText()));
        setName(FiaPluginI18n.getI18n("Plugin.FIA").getText());
		        
        // Registration comes before the server start, so the plugin stays registered even if the
        // server cannot be started.
        RtsPluginManager.register(this);

		try
        {
            // A false return and a thrown exception are both only logged, and the constructor
            // still completes. Later calls therefore have to cope with a server that is not
            // running, as getDirectory and editAction check.
            if(startServer() == false)
            {
                Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, "Could not start FIAPlugin Server!");
            }
        }
        catch(Exception e)
        {
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, "Could not start FIAPlugin Server!", e);
        }        
    }    
    
    @Override
    protected void serverStarted() {
    }
    
    /**
     * This is the single selection hub. Listeners passed to addListener join it,
     * getSelectionListener hands it out, and hookupSelectionCallbacks feeds server selection
     * events into it.
     */
    private GraphicElementSelectionEventSupport _geSupport = new GraphicElementSelectionEventSupport();

    /**
     * This only acts when the server implements RmiGraphicElementSelectionNotifier. A
     * RemoteException partway through is logged as a warning, and any links already added stay in
     * place.
     */
    @Override
	protected void hookupSelectionCallbacks() 
    {
        try {
            if( _javaServer instanceof RmiGraphicElementSelectionNotifier )
            {
                // Hook up selection callbacks.
                System.out.println("FIA:Adding ge selection callback in server.");
                RmiGraphicElementSelectionNotifier gePlugin = (RmiGraphicElementSelectionNotifier)_javaServer;
                
                // The callback delivers selection events raised in the server to _geSupport, and
                // it is wrapped before being registered with the server.
                RmiGraphicElementSelectionCallback callbackCookie = new RmiGraphicElementSelectionCallback();
                callbackCookie.setDestination(_geSupport);
                RmiSelectionWrapper wrappedCookie = new RmiSelectionWrapper(callbackCookie);
                gePlugin.addListener(wrappedCookie);

                // Forward selections directly to the server if it accepts them.
                if( _javaServer instanceof RmiGraphicElementSelection )
                {
                    System.out.println("FIA:Adding selection call forwarding for ressim server.");
                    RmiGraphicElementSelection rmiSelection = (RmiGraphicElementSelection)_javaServer;
                    RmiSelectionWrapper wrappedServer = new RmiSelectionWrapper(rmiSelection);
                    // Once the server is registered here, selections made on the client side
                    // through _geSupport are also pushed to the server.
                    _geSupport.addListener(wrappedServer);
                    
                    // The callback's source is the same wrapper object registered on _geSupport,
                    // so both directions refer to one object.
                    callbackCookie.setSource(wrappedServer);
                }
            }
        } catch (RemoteException e) {
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.WARNING, "Caught RemoteException", e);
        }		
	}   
    
    @Override
    public String getAppRegistryVersion()
    {
        return("3.1+");
    }

    /**
     * A null from the superclass is replaced by the immutable Collections.EMPTY_LIST. Callers can
     * iterate the result without a null check but must not add to it.
     */
    @Override
    public List<GraphicElement> getGraphicElements(ModelAlternative modelAlt) {
        List<GraphicElement> elements = super.getGraphicElements(modelAlt);
        if (elements == null)
            elements = Collections.EMPTY_LIST;
        return elements;
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args)
            throws InterruptedException, InvocationTargetException 
    {
        // The constructor does all the work, using 5150 as the export port.
        new FiaPluginClient(5150);
    }

    @Override
    protected String getInstalledConfigFileName() {
        return "HEC-FIA.config";
    }
    
    /**
     * Builds the temp subfolder path with a trailing separator. For example, when java.io.tmpdir
     * is /tmp this gives /tmp/FIA-Plugin/rts/.
     */
    private String getFiaPluginTmpDir()
    {
        return new File(System.getProperty("java.io.tmpdir"), "FIA-Plugin/rts") + File.separator;                
    }
    
    /**
     * A fiaserver.template in the working directory is returned by its relative name, untouched.
     * Otherwise the jar's template is copied to the temp folder and classpath entries are appended
     * to that copy.
     */
    @Override
    protected String getConfigFileTemplate() 
    {
        String tfile = "fiaserver.template";
        File cwmsSuppliedTemplateFile = new File(tfile);
        if(cwmsSuppliedTemplateFile.exists())
        {
            System.out.println("FIA: Using CWMS Supplied template file: " + cwmsSuppliedTemplateFile.getAbsolutePath());
            return tfile;
        }
        
        String tempDir = getFiaPluginTmpDir(); 
        String templateFileStr = Util.copyFileFromResources("hec2/fia/plugins/rts/fiaserver.template", tempDir);
        File templateFile = new File(templateFileStr);

        System.out.println("FIA: CWMS Supplied template file not found: " + cwmsSuppliedTemplateFile.getAbsolutePath());
        System.out.println("FIA: Using template file supplied in FIA Plugin Jar: " + templateFile.getAbsolutePath());


        try {
            // The stream opens in append mode, so the entries land after the template text just
            // copied. Because copyFileFromResources overwrites the file, entries do not pile up
            // across runs.
            WritableByteChannel newChannel = Channels.newChannel(new FileOutputStream(templateFile, true));
            // Closing the writer closes the channel and the file stream as well. Lines always end
            // in "\n", whatever the platform.
            try (Writer newWriter = Channels.newWriter(newChannel, Charset.defaultCharset().newEncoder(), -1)) {
                // Append the classpath entries the server needs to the template
                String separator = System.getProperty("path.separator");
                String classpath = System.getProperty("java.class.path");
                String[] values = classpath.split(separator);
                // Entries that do not exist are skipped. Directories become ADDPATH lines, and
                // files whose lowercased name contains hecnfpluginapi, fia, rtspluginapi or
                // rts.jar become ADDJAR lines. For example, lib/FIA-Plugin.jar matches "fia",
                // while other jars are left out.
                for(String fileStr : values)
                {
                    File f = new File(fileStr);
                    if(f.exists())
                    {
                        if(f.isDirectory())
                        {
                            newWriter.append("ADDPATH " + f.getAbsolutePath() + "\n");
                        }
                        else if(f.isFile() && f.getName().toLowerCase().contains("hecnfpluginapi"))
                        {
                            newWriter.append("ADDJAR " + f.getAbsolutePath() + "\n");
                        }
                        else if(f.isFile() && f.getName().toLowerCase().contains("fia"))
                        {
                            newWriter.append("ADDJAR " + f.getAbsolutePath() + "\n");
                        }
                        else if(f.isFile() && f.getName().toLowerCase().contains("rtspluginapi"))
                        {
                            newWriter.append("ADDJAR " + f.getAbsolutePath() + "\n");
                        }
                        else if(f.isFile() && f.getName().toLowerCase().contains("rts.jar"))
                        {
                            newWriter.append("ADDJAR " + f.getAbsolutePath() + "\n");
                        }
                    }
                }
            }
            
        } catch (FileNotFoundException ex) {
            // I/O failures are logged, and the path is still returned, possibly without the
            // appended entries.
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return templateFileStr;
    }

    
    /**
     * This follows the same preference as getConfigFileTemplate. A javaserver.exe in the working
     * directory wins; otherwise the jar's copy is written to the temp folder.
     */
    @Override
    public String getExeFile()
    {
        String tfile = "javaserver.exe";
        File cwmsSuppliedJavaServerExe = new File(tfile);
        if(cwmsSuppliedJavaServerExe.exists())
        {
            System.out.println("FIA: Using CWMS Supplied Java Server EXE: " + cwmsSuppliedJavaServerExe.getAbsolutePath());
            return "javaserver.exe";
        }
        String tempDir = getFiaPluginTmpDir();
        String file = Util.copyFileFromResources("hec2/fia/plugins/rts/javaserver.exe", tempDir);
        File fiaJavaServer = new File(file);
        System.out.println("FIA: WAT Supplied Java Server EXE does not exist: " + cwmsSuppliedJavaServerExe.getAbsolutePath());
        System.out.println("FIA: Using Java Server EXE supplied in FIA Plugin Jar: " + fiaJavaServer.getAbsolutePath());
        
        // The copied executable is removed when this JVM exits normally. The template copy gets no
        // such cleanup.
        fiaJavaServer.deleteOnExit();

        return file;
    }
    
    @Override
    protected boolean shouldUseAppPrefVersionOnly()
    {
        return false;
    }
    @Override
    public String getAppRegistryName()
    {
        return("FIA");
    }
    @Override
    public String getVersion()
    {
        return("3.1");
    }

    public boolean canImport()
    {
        return true;
    }

    public void editAlternative(ModelAlternative modelAlt) {
    }
    
    /**
     * Only editAction logs through this shared logger; the other methods fetch a logger inline.
     */
    private static final Logger logger = Logger.getLogger(FiaPluginClient.class.getName());
    public void editAction(String action, ModelAlternative modelAlt) {
        // The request is silently dropped unless isServerAlive(true) passes and the server is an
        // RtsJavaPluginServer. Any exception from the remote call is logged, not thrown.
        if(isServerAlive(true) && this._javaServer instanceof RtsJavaPluginServer)
        {
            RtsJavaPluginServer server = (RtsJavaPluginServer)_javaServer;
            try {
                server.editAction(action, modelAlt);
            } catch (RemoteException re) {
                logger.log(Level.SEVERE, re.getMessage(), re);
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }        
    }

    @Override
    public void addMap(String mapPath) {
    }

    @Override
    public void removeMap(String mapPath) {
    }

    @Override
    public boolean displayEditor(GraphicElement element) {
        return super.displayEditor(element);
    }
    
    /**
     * This returns early when there is no server or no project is open. The node is refreshed only
     * after the server import finishes without an exception.
     */
    public void importData() {
        RtsJavaPluginServer server = getJavaPluginServer();
        if (server == null)
            return;
        
        try {
            if (!checkProjectOpened())
                return;

            server.importData();
            PluginImportAction.updateNodeAfterImport(this);
        }
        catch (RemoteException e) {
            System.out.println("importData"+getName() + ":RemoteException " + e);
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
        catch (Exception e) {
            System.out.println("importData"+getName() + ":Exception " + e);
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public GraphicElementSelectionEventListener getSelectionListener() {
        return(_geSupport);
    }

    public void addListener(GraphicElementSelectionEventListener listener) {
        _geSupport.addListener(listener);
    }

    public void removeListener(GraphicElementSelectionEventListener listener) {
        _geSupport.removeListener(listener);
    }

    /**
     * Callers get an empty string both when no server exists and when the remote call fails.
     */
    public String getDirectory()
    {
        if (_javaServer == null)
        {
            String msg = "Fia Plugin Server is not running. Unable to get the directory that the data is in.";
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.WARNING, msg);
            return "";
        }

        try
        {
            return _javaServer.getDirectory();
        } catch (RemoteException ex) {
            Logger.getLogger(FiaPluginClient.class.getName()).log(Level.WARNING, ex.getMessage(), ex);
            return "";
        }
    }

    public boolean isServerAlive() {
        return isServerAlive(false);
    }

    public boolean isEnsembleAlt(ModelAlternative modelAlt) {
        return false;
    }

    public boolean selfCopiesFolder()
    {
        return true;
    }

    /**
     * The server must implement EnsemblePluginServer, because the cast here is unchecked.
     */
    public boolean copyFilesToEnsembleFolder(String forecastDir, String ensembleDir)
            throws IOException
    {
        return((EnsemblePluginServer)_javaServer).copyFilesToEnsembleFolder(forecastDir, ensembleDir);
    }

    /**
     * Only the source file's absolute path is passed to the server, as the workspace file in
     * ImportOptions. RemoteException and PluginException are rethrown as ImportException, carrying
     * the original message and stack trace.
     */
    @Override
    public boolean importWatershed(Project destWatershed, File srcWatershedFile, CaviVersion version) throws ImportException {
        try
        {
            ImportOptions options = new ImportOptions();
            options.setWorkspaceFile(srcWatershedFile.getAbsolutePath());
            return _javaServer.importData(options);
        } catch (RemoteException | PluginException e) {
            ImportException importException = new ImportException(e.getMessage());
            importException.setStackTrace(e.getStackTrace());
            throw importException;
        }
    }    
}
