/*
 * Checks ModelAlternativeUtil.findPathToFile on files laid out in a temp folder, and
 * FiaPluginMessages lookups.
 */
package hec2.fia.plugins.rts;

import static hec2.fia.plugins.rts.ModelAlternativeUtil.findPathToFile;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PartsTest {

  @Test
  void findPathToFileFindsARelativePathInTheProjectFolder(@TempDir Path dir) throws Exception {
    TestWatershed.write(dir.resolve("maps/dem.tif"), "dem");
    // The relative path exists under the project folder, so it comes back joined to that folder.
    assertEquals(dir + "/maps/dem.tif", findPathToFile(dir.toString(), "maps/dem.tif"));
  }

  @Test
  void findPathToFileTriesParentsThenStrippedPaths(@TempDir Path dir) throws Exception {
    Path proj = dir.resolve("a/b/fia");
    TestWatershed.write(dir.resolve("shared/x.dss"), "dss");
    TestWatershed.write(proj.resolve("maps/dem.tif"), "dem");
    // shared/x.dss is not under a/b/fia but under dir, three folders up, so the search goes
    // through the parents.
    assertEquals(dir + "/shared/x.dss", findPathToFile(proj.toString(), "shared/x.dss"));
    // No folder holds old/place/maps/dem.tif, so leading parts are dropped until maps/dem.tif is
    // found in the project folder.
    assertEquals(proj + "/maps/dem.tif", findPathToFile(proj.toString(), "old/place/maps/dem.tif"));
    // Found nowhere, the path is returned as given.
    assertEquals("gone/y.dss", findPathToFile(proj.toString(), "gone/y.dss"));
  }

  @Test
  void findPathToFileKeepsFullPathsAndNeedsTheProjectFolder(@TempDir Path dir) throws Exception {
    TestWatershed.write(dir.resolve("maps/dem.tif"), "dem");
    assertEquals("/elsewhere/maps/dem.tif", findPathToFile(dir.toString(), "/elsewhere/maps/dem.tif"));
    // A project folder that does not exist gives null.
    assertNull(findPathToFile(dir.resolve("missing").toString(), "maps/dem.tif"));
  }

  @Test
  void messagesComeFromTheBundleOrMarkAMissingKey() {
    assertEquals("HEC-FIA Flood Impact Analysis", FiaPluginMessages.getString(FiaPluginMessages.PLUGIN_FIA_DESCRIPTION));
    // A key missing from the bundle comes back wrapped in exclamation marks.
    assertEquals("!No.Such.Key!", FiaPluginMessages.getString("No.Such.Key"));
  }
}
