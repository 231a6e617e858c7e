/*
 * Opens the impact response file of the alternative tied to a model alternative and hands it to
 * the impact response editor. It also supplies a provider that lists the current project's
 * inundation configurations. actionPerformed reads the impact response file into a manager and
 * passes it, with a fresh provider, to the editor's own action. The provider wraps each CCP,
 * grids-plus-cross-sections and cross-sections configuration. Each wrapper reports the distinct
 * APART, BPART and CPART column values found in the shapefiles its configuration points to. Every
 * parts call re-reads the configuration files from disk, so nothing is cached between calls.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.computationpoints.model.ComputationPointManager;
import hec2.fia.impactresponse.model.ImpactResponseManager;
import hec2.fia.impactresponse.model.InundationConfigurationType;
import hec2.fia.impactresponse.ui.InundationConfigurationProvider;
import hec2.fia.inundationConfiguration.ccp.model.CCPInundationConfiguration;
import hec2.fia.inundationConfiguration.crossSections.model.CrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.gridsCrossSections.model.GridsCrossSectionsInundationConfiguration;
import hec2.fia.inundationConfiguration.model.DssInundationConfiguration;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.watershedconfiguration.model.WatershedConfiguration;
import hec2.fia.xsection.model.XSectionManager;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.geotools.data.DataStore;
import org.geotools.data.DataStoreFinder;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeature;
import org.openide.util.Exceptions;

import rma.util.RMAIO;

public class EditImpactResponseAction extends AbstractAction
{
    /**
     * Resolved once in the constructor; the impact response path is read from it anew on each run,
     * so later changes to that path are picked up.
     */
    Alternative mAlternative;
    
    public EditImpactResponseAction(ModelAlternative modelAlt)
    {
        mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    }

    public void actionPerformed(ActionEvent e)
    {
        RmaFile impactResponsePath = mAlternative.getImpactResponsePath();
        // Without a path there is nothing to load, so the user is warned and no manager or editor
        // is created.
        if (impactResponsePath == null)
        {
            RMAIO.postWarning(null, "There is no impact response defined for alternative: "
                + mAlternative.getName());
            return;
        }

        // The file must be set before readData, which loads the manager from it; the editor then
        // receives an already-populated manager.
        ImpactResponseManager irm = new ImpactResponseManager();
        irm.setFile(impactResponsePath);
        irm.readData();
        
        // A new provider is created on every run, so the configuration list it returns reflects
        // the project as it stands when the editor queries it.
        Action action = new hec2.fia.impactresponse.ui.action.EditImpactResponseAction(irm,
            new InundationConfigurationProviderImpl());
        action.actionPerformed(e);
    }

    /**
     * Supplies the editor with wrapped inundation configurations from whatever project is current
     * when it is asked, not when the action was built.
     */
    private class InundationConfigurationProviderImpl implements InundationConfigurationProvider
    {

        public List<InundationConfiguration> getInundationConfigurations() {
            Project project = Project.getCurrentProject();
            // Managers are looked up under the name of the base inundation configuration class;
            // each one is then sorted by its concrete type.
            List<Manager> items = project.getManagerListForType(
                hec2.fia.inundationConfiguration.model.InundationConfiguration.class.getName());
            List<InundationConfiguration> list = new ArrayList<>();
            
            for (Manager manager : items) {
                if (manager instanceof CCPInundationConfiguration) {
                    list.add(new CCPInundationConfigurationImpl((CCPInundationConfiguration) manager));
                } else if (manager instanceof GridsCrossSectionsInundationConfiguration) {
                    list.add(new GridsCSInundationConfigurationImpl((GridsCrossSectionsInundationConfiguration) manager));
                } else if (manager instanceof CrossSectionsInundationConfiguration) {
                    list.add(new CSInundationConfigurationImpl((CrossSectionsInundationConfiguration) manager));
                }
            }
            
            return list;
        }

        /**
         * Always null: this provider offers no preselected configuration.
         */
        public InundationConfiguration getDefaultInundationConfiguration() {
            return null;
        }
        
    }
    
    /**
     * Base wrapper holding a configuration and its type. getName and getFile cast the
     * configuration to Manager, which holds for every object built by the provider above because
     * they all come from the project's manager list.
     */
    private abstract class InundationConfigurationImpl implements InundationConfigurationProvider.InundationConfiguration
    {
        private final DssInundationConfiguration mConfiguration;
        private final InundationConfigurationType mType;
        
        public InundationConfigurationImpl(DssInundationConfiguration config, InundationConfigurationType type) {
            mConfiguration = config;
            mType = type;
        }
        
        public DssInundationConfiguration getConfiguration() {
            return mConfiguration;
        }
        
        @Override
        public String toString() {
            // String rendering of a wrapper is just the configuration's name.
            return getName();
        }
        
        public InundationConfigurationType getType() {
            return mType;
        }
        
        public String getName() {
            return ((Manager) mConfiguration).getName();
        }
        
        public RmaFile getFile() {
            return ((Manager) mConfiguration).getFile();
        }

        /**
         * Default parts lookup reads the column straight from the file at the configuration's DSS
         * path; each subclass below replaces it with its own file chain.
         */
        public List<String> getAParts() {
            return getValues(mConfiguration.getDssFilePath(), "APART");
        }
        
        public List<String> getBParts() {
            return getValues(mConfiguration.getDssFilePath(), "BPART");
        }
        
        public List<String> getCParts() {
            return getValues(mConfiguration.getDssFilePath(), "CPART");
        }
    }
    
    /**
     * CCP configurations take their parts from the computation points file named by the
     * configuration's watershed configuration.
     */
    private class CCPInundationConfigurationImpl extends InundationConfigurationImpl
    {
        public CCPInundationConfigurationImpl(DssInundationConfiguration config) {
            super(config, InundationConfigurationType.CCP);
        }
        
        @Override
        public List<String> getAParts() {
            // Chain: configuration, then watershed configuration file, then computation points
            // file, then that manager's file, whose APART column is read. A missing link at any
            // step yields an empty list.
            CCPInundationConfiguration ccpinfc = (CCPInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = ccpinfc.getWatershedConfigurationPath();
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                // Collections.EMPTY_LIST is immutable and shared, so callers must not add to any
                // list these methods return.
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();

            RmaFile computationPointsFile = wc.getComputationPointsFile();
            if (computationPointsFile == null || !computationPointsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            ComputationPointManager ccp = new ComputationPointManager();
            ccp.setFile(computationPointsFile);
            ccp.readData();
            
            // The manager's own file is what gets scanned for the column, after readData has
            // loaded it.
            RmaFile shapefile = ccp.getFile();
            return getValues(shapefile, "APART");
        }
        
        @Override
        public List<String> getBParts() {
            // Same lookup chain as getAParts, ending with the BPART column.
            CCPInundationConfiguration ccpinfc = (CCPInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = ccpinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }
                    
            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();

            RmaFile computationPointsFile = wc.getComputationPointsFile();
            if (computationPointsFile == null || !computationPointsFile.exists()) {
                return Collections.EMPTY_LIST;
            }
            
            ComputationPointManager ccp = new ComputationPointManager();
            ccp.setFile(computationPointsFile);
            ccp.readData();
            
            RmaFile shapefile = ccp.getFile();
            return getValues(shapefile, "BPART");
        }

        @Override
        public List<String> getCParts() {
            // Same lookup chain as getAParts, ending with the CPART column.
            CCPInundationConfiguration ccpinfc = (CCPInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = ccpinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }
                    
            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();

            RmaFile computationPointsFile = wc.getComputationPointsFile();
            if (computationPointsFile == null || !computationPointsFile.exists()) {
                return Collections.EMPTY_LIST;
            }
            
            ComputationPointManager ccp = new ComputationPointManager();
            ccp.setFile(computationPointsFile);
            ccp.readData();
            
            RmaFile shapefile = ccp.getFile();
            return getValues(shapefile, "CPART");
        }
    }

    
    /**
     * Cross-sections configurations take their parts from both the cross-section shapefile and the
     * storage area file named by the cross sections manager.
     */
    private class CSInundationConfigurationImpl extends InundationConfigurationImpl
    {
        public CSInundationConfigurationImpl(DssInundationConfiguration config) {
            super(config, InundationConfigurationType.CrossSections);
        }

        @Override
        public List<String> getAParts() {
            // Chain: configuration, then watershed configuration, then cross sections file, then
            // XSectionManager, which names two shapefiles. A missing watershed or cross sections
            // file gives an empty list.
            CrossSectionsInundationConfiguration csinfc = (CrossSectionsInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = csinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();
            
            RmaFile crossSectionsFile = wc.getCrossSectionsFile();
            if (crossSectionsFile == null || !crossSectionsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            XSectionManager xsection = new XSectionManager();
            xsection.setFile(crossSectionsFile);
            xsection.readData();
            
            String shapefile = xsection.getShapeFileName();
            String storageAreaFile = xsection.getStorageAreaFile();

            // getValues returns a new ArrayList, so addAll is allowed here. Cross-section values
            // come first and duplicates are kept; for example, [A1, A2] plus [S1, A1] gives [A1,
            // A2, S1, A1].
            List aparts = getValues(new RmaFile(shapefile), "APART");
            List parts = getValues(new RmaFile(storageAreaFile), "APART");
            aparts.addAll(parts);
            return aparts;
        }

        @Override
        public List<String> getBParts() {
            // Same chain and merge as getAParts for the BPART column.
            CrossSectionsInundationConfiguration csinfc = (CrossSectionsInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = csinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();
            
            RmaFile crossSectionsFile = wc.getCrossSectionsFile();
            if (crossSectionsFile == null || !crossSectionsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            XSectionManager xsection = new XSectionManager();
            xsection.setFile(crossSectionsFile);
            xsection.readData();
            
            String shapefile = xsection.getShapeFileName();
            String storageAreaFile = xsection.getStorageAreaFile();

            List bparts = getValues(new RmaFile(shapefile), "BPART");
            List parts = getValues(new RmaFile(storageAreaFile), "BPART");
            bparts.addAll(parts);
            return bparts;
        }

        @Override
        public List<String> getCParts() {
            // Same chain and merge as getAParts for the CPART column.
            CrossSectionsInundationConfiguration csinfc = (CrossSectionsInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = csinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();
            
            RmaFile crossSectionsFile = wc.getCrossSectionsFile();
            if (crossSectionsFile == null || !crossSectionsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            XSectionManager xsection = new XSectionManager();
            xsection.setFile(crossSectionsFile);
            xsection.readData();
            
            String shapefile = xsection.getShapeFileName();
            String storageAreaFile = xsection.getStorageAreaFile();

            List cparts = getValues(new RmaFile(shapefile), "CPART");
            List parts = getValues(new RmaFile(storageAreaFile), "CPART");
            cparts.addAll(parts);
            return cparts;
        }
    }

    /**
     * Identical lookup to the cross-sections wrapper, with the grids-plus-cross-sections type and
     * configuration class.
     */
    private class GridsCSInundationConfigurationImpl extends InundationConfigurationImpl
    {
        public GridsCSInundationConfigurationImpl(DssInundationConfiguration config) {
            super(config, InundationConfigurationType.GridsCrossSections);
        }

        @Override
        public List<String> getAParts() {
            // Reads APART from the cross-section shapefile and then from the storage area file,
            // concatenating the two lists in that order.
            GridsCrossSectionsInundationConfiguration csinfc = (GridsCrossSectionsInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = csinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();
            
            RmaFile crossSectionsFile = wc.getCrossSectionsFile();
            if (crossSectionsFile == null || !crossSectionsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            XSectionManager xsection = new XSectionManager();
            xsection.setFile(crossSectionsFile);
            xsection.readData();
            
            String shapefile = xsection.getShapeFileName();
            String storageAreaFile = xsection.getStorageAreaFile();

            List aparts  = getValues(new RmaFile(shapefile), "APART");
            List parts = getValues(new RmaFile(storageAreaFile), "APART");
            aparts.addAll(parts);
            return aparts;
        }

        @Override
        public List<String> getBParts() {
            // Same as getAParts for the BPART column.
            GridsCrossSectionsInundationConfiguration csinfc = (GridsCrossSectionsInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = csinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();
            
            RmaFile crossSectionsFile = wc.getCrossSectionsFile();
            if (crossSectionsFile == null || !crossSectionsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            XSectionManager xsection = new XSectionManager();
            xsection.setFile(crossSectionsFile);
            xsection.readData();
            
            String shapefile = xsection.getShapeFileName();
            String storageAreaFile = xsection.getStorageAreaFile();

            List bparts  = getValues(new RmaFile(shapefile), "BPART");
            List parts = getValues(new RmaFile(storageAreaFile), "BPART");
            bparts.addAll(parts);
            return bparts;
        }

        @Override
        public List<String> getCParts() {
            // Same as getAParts for the CPART column.
            GridsCrossSectionsInundationConfiguration csinfc = (GridsCrossSectionsInundationConfiguration) getConfiguration();
            RmaFile watershedConfigurationPath = csinfc.getWatershedConfigurationPath();
            
            if (watershedConfigurationPath == null || !watershedConfigurationPath.exists()) {
                return Collections.EMPTY_LIST;
            }

            WatershedConfiguration wc = new WatershedConfiguration();
            wc.setFile(watershedConfigurationPath);
            wc.readData();
            
            RmaFile crossSectionsFile = wc.getCrossSectionsFile();
            if (crossSectionsFile == null || !crossSectionsFile.exists()) {
                return Collections.EMPTY_LIST;
            }

            XSectionManager xsection = new XSectionManager();
            xsection.setFile(crossSectionsFile);
            xsection.readData();
            
            String shapefile = xsection.getShapeFileName();
            String storageAreaFile = xsection.getStorageAreaFile();

            List cparts = getValues(new RmaFile(shapefile), "CPART");
            List parts = getValues(new RmaFile(storageAreaFile), "CPART");
            cparts.addAll(parts);
            return cparts;
        }
    }
    
    
     /**
      * Reads one attribute column from every feature of a shapefile and returns the values as
      * strings in iteration order. It always returns a fresh mutable list, possibly empty, and
      * never returns null.
      */
     private List <String> getValues(RmaFile shapefile, String columnName)
     {
        List <String> list = new ArrayList<String>();
        
        Map map = new HashMap();
        // A null or missing file returns the empty list before any data store is opened.
        if (shapefile == null || !shapefile.exists())
            return list;

        try
        {
            // GeoTools picks the data store from the parameters in this map, keyed here by "url".
            map.put("url", shapefile.toURI().toURL());
       }
        catch (MalformedURLException ex)
        {
            Exceptions.printStackTrace(ex);
            return list;
        }
        DataStore dataStore = null;
        SimpleFeatureIterator iterator = null;
        try
        {
           dataStore = DataStoreFinder.getDataStore(map);
           // Only the first feature type in the store is read.
           SimpleFeatureSource sfs = dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
           SimpleFeatureCollection sfc = sfs.getFeatures();
           iterator = sfc.features();
           while (iterator.hasNext())   
           {
              SimpleFeature feature = iterator.next();
              Object obj = feature.getAttribute(columnName);
              // Features whose attribute is null are skipped, so the list can hold fewer entries
              // than there are features.
              if (obj != null)
                  list.add(obj.toString());
           } 
         }
        catch (IOException ex) 
        {
            // On a read error, the values gathered so far are returned and the error is only
            // logged.
            Exceptions.printStackTrace(ex);
            return list;
        }
        finally
        {
           // Runs on both normal and error exit, closing the iterator before disposing the store
           // that owns it.
           if (iterator != null)
               iterator.close();
           if (dataStore != null)
               dataStore.dispose();
        }
        
        return list;
     }
    
}
