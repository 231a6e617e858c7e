/*
 * Copies a project directory wholesale, then corrects the copy so each terrain model manager keeps
 * the map path stored in the source project, matched by manager name. The source project is
 * loaded, its manager names and map paths are collected into a map, and it is closed. Only then is
 * the destination project opened, its matching managers updated and saved, and it is closed too.
 * Missing project files end the method early with true, after the directory copy has already
 * happened.
 */
package hec2.fia.plugins.rts.server;

import com.rma.io.RmaFile;

import hec2.fia.model.FiaProject;
import hec2.fia.model.TerrainModelManager;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CopyForecastProject {
  
  
  public boolean copyProject(File sourceDirectory, File destinationDirectory) throws IOException{
    // The copy runs first, so the destination is filled even when no project file is later found.
    FileUtils.copyDirectory(sourceDirectory, destinationDirectory);
    
  
    //1. read the source project file, store the terrain map path of each terrain model manager
    FiaProject sourceProject = null;
    boolean closeSourceProject = false;
    // Takes the first file with the project extension; listFiles gives no ordering, so with
    // several project files the choice is arbitrary.
    File[] list = sourceDirectory.listFiles(new FilenameFilter(){
      @Override
      public boolean accept(File dir, String name) {
        return name.endsWith("."+ FiaProject.PROJECT_EXTENSION);
      }
    });
    // listFiles returns null when the path is not a readable directory, which is treated like
    // having no project.
    if(list != null&& list.length >0){
      sourceProject = new FiaProject(null, new RmaFile(list[0].getAbsolutePath()));
      sourceProject.loadProjectFile();
      closeSourceProject = true;
    }
    // No source project means no paths to carry over, so the plain copy counts as success.
    if(sourceProject == null){
      return true;
    }
    List<TerrainModelManager> managerListForType = sourceProject.getManagerListForType(TerrainModelManager.class );
    Map<String, String> managerToTerrainDataFileMap = new HashMap<>();
    for(TerrainModelManager terrainModelManager: managerListForType)
    {
      String mapPath = terrainModelManager.getMapPath();
      // Keyed by manager name; if two managers share a name, the later one's path wins.
      managerToTerrainDataFileMap.put(terrainModelManager.getName(), mapPath);
    }
    if(closeSourceProject){
      // Closed before the destination project is opened, so only one project is loaded at a time.
      sourceProject.close();    
    }
    //2. open the project file in the destinationDirectory, replace the stored file with the correct file
    list = destinationDirectory.listFiles(new FilenameFilter(){
      @Override
      public boolean accept(File dir, String name) {
        return name.endsWith("."+ FiaProject.PROJECT_EXTENSION);
      }
    });
    if(list == null|| list.length == 0){
      return true;
    }
    FiaProject destinationProject = new FiaProject(null, new RmaFile(list[0].getAbsolutePath()));
    destinationProject.loadProjectFile();
    managerListForType = destinationProject.getManagerListForType(TerrainModelManager.class);
    for(TerrainModelManager terrainModelManager: managerListForType)
    {
      // Managers with no matching source name keep the path copied with the files; for example, a
      // destination manager "T2" missing from the map is left unchanged.
      String path = managerToTerrainDataFileMap.get(terrainModelManager.getName());
      if(path != null){
        terrainModelManager.setMapPath(path);
        // Saved per manager, and only when a path was replaced.
        terrainModelManager.saveData();
      }
    }
    destinationProject.close();
    
    // Every path that returns gives true; failures surface as exceptions instead.
    return true;
  }
  /**
   * Runs copyProject on two fixed directories and logs any IOException at INFO level.
   */
  public static void main(String[] args) {
    try{
      boolean success = new CopyForecastProject().copyProject(
          new File("j:/TEMP/CWMS/forecast/R0601ENSA/R3204/fia"),
          new File("j:/TEMP/CWMS/forecast/R0601ENSA/R3204/EnsembleRuns/1/fia"));
      System.out.println("Success: " + success);
    } catch(IOException ex){
      Logger.getLogger(CopyForecastProject.class.getName()).log(Level.INFO,"Error testing CoypForecastProject", ex);
    }
  }
}
