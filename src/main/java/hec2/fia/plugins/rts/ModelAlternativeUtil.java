/*
 * Offers static helpers for two jobs: resolving a ModelAlternative to its FIA Alternative through
 * a server stored once with setPluginServer, and locating a file relative to a project folder.
 */
package hec2.fia.plugins.rts;

import com.rma.model.Project;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.plugins.rts.server.FiaPluginServer;
import hec2.plugin.model.ModelAlternative;

import java.io.File;

import rma.util.RMAIO;

public class ModelAlternativeUtil {
    

    /**
     * This is shared static state. It must be set before getAlternative receives a non-null
     * modelAlt, or the call fails with a NullPointerException.
     */
    private static FiaPluginServer pluginServer = null;
    
    public static void setPluginServer(FiaPluginServer server) {
        pluginServer = server;
    }

    public static Alternative getAlternative(ModelAlternative modelAlt) {
        if (modelAlt == null) {
            return null;
        }
        
        String name = modelAlt.getName();
        
        Project p = pluginServer.getCurrentProject(modelAlt);
        if (p != null) {
            // The Alternative is found in the project's Alternative manager by the model
            // alternative's name.
            return (Alternative) p.getManager(name, Alternative.class);
        }
        
        return null;
    }
    
    /**
     * Returns null when the project folder does not exist, and returns srcFilePath unchanged when
     * it is already a full path. Only "/" is treated as a separator.
     */
    public static String findPathToFile(String projectPath, String srcFilePath) {
        File projDir = new File (projectPath);
        
        if(!projDir.exists())
            return null;
        
        if(RMAIO.isFullPath(srcFilePath)) {
            return srcFilePath;
        }
        
        StringBuffer path = new StringBuffer(projectPath);
        int index =0;
        
        //run first route: look for the file in the project folder and each of its parents
        for(index=0; index>=0; index =path.lastIndexOf("/")) {
            
            if(path.lastIndexOf("/") == path.length() -1)
                path.setLength(path.length()-1);
            
            File f = new File(path.toString() +"/"+  srcFilePath);
            if(f.exists()) {
                return f.getPath();
            }
            
            index = path.lastIndexOf("/");
            if(index < 0)
                break;
            path.setLength(index);
        }

        index =0;
        StringBuilder projectPathBuffer = new StringBuilder(projectPath);
        path = new StringBuffer(srcFilePath);
        
        if(projectPathBuffer.lastIndexOf("/") == projectPathBuffer.length() -1)
                projectPathBuffer.setLength(projectPathBuffer.length()-1);
        
        //run second route: strip leading elements of the file path until it is found in the project folder
        while(index >=0 ) {            
            File f = new File(projectPathBuffer.toString() + "/" +  path.toString());
            if(f.exists()) {
                return f.getPath();
            }
            
            index = path.indexOf("/");
            if(index >=0)
                path = new StringBuffer(path.substring(index + 1));         //remove unmatched element
        }
        
        // When nothing is found, the original relative path is returned rather than null.
        return srcFilePath;
    }
}
