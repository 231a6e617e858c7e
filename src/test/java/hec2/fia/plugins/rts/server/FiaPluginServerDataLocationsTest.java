/*
 * Exercises how the plug-in server offers, saves and reads back data-location links for every kind
 * of test alternative, and which files saving touches. One server is started for the class, and
 * before each test it is pointed at a fresh temporary watershed opened as project "Test". The
 * tests seed or inspect the inundation configuration (.ic) files, the per-kind model-linking
 * properties files and the shapefile .dbf tables under fia/. link() builds links the way a linking
 * editor would, and describe() and names() flatten locations into text, so a set followed by a get
 * can be compared as strings.
 */
package hec2.fia.plugins.rts.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.linuxense.javadbf.DBFReader;

import hec2.fia.plugins.rts.TestWatershed;
import hec2.model.DataLocation;
import hec2.model.DataLocationGroup;
import hec2.model.FileDataLocation;
import hec2.plugin.lang.ModelLinkingException;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FiaPluginServerDataLocationsTest {

  /**
   * Shared by all tests and started once; each test only reopens a project on it.
   */
  private static RtsJavaPluginServer server;
  /**
   * JUnit gives each test its own directory, so the watershed that open() writes never carries
   * over from an earlier test.
   */
  @TempDir
  Path dir;

  @BeforeAll
  static void start() throws Exception {
    // A port of its own, different from the other server test classes in this package, so their
    // servers do not collide.
    server = TestWatershed.startServer(5165);
  }

  @BeforeEach
  void open() throws Exception {
    TestWatershed.create(dir);
    // Reopening here points the shared server at this test's directory; getDataLocations depends
    // on that project being open.
    assertTrue(server.openProject("Test", dir.toString()));
  }

  @Test
  void getOffersEachKindsLocationsWithTheLinksRead() throws Exception {
    // With useLifeLossArrival the grid kind is expected to also offer the Arrival Time location;
    // the appended ePart becomes the E part of the DSS paths read back below.
    Files.writeString(ic("Grids"), "useLifeLossArrival=true\n", StandardOpenOption.APPEND);
    Files.writeString(ic("CCP"), "ePart=6HOUR\n", StandardOpenOption.APPEND);
    Files.writeString(ic("CrossSections"), "ePart=6HOUR\n", StandardOpenOption.APPEND);
    // Spaces in the key are escaped as the properties format needs. The value starts with the
    // previous model index and the model, and the grid file path is stored relative to the
    // watershed.
    TestWatershed.write(linking("Grids"), "Grid\\ From\\ File-Depth\\ (Max)=3,RAS,Depth,grids/d.tif,Depth (Max)");
    TestWatershed.write(linking("CCP"), "CP2=1,RAS,Up CP2,Flow,RUN9");
    // Four fields with no F part: the path read back below ends with an empty F part, "//6HOUR//".
    TestWatershed.write(linking("CrossSections"), "XS2=1,RAS,Up XS2,Stage");
    // Several kinds offer the same two cross sections, so the text is shared.
    String xs = "XS1-Stage, XS2-Stage";
    String resSim = "ResSim - Holdout Time Series-Flow-Holdout[Dam-Flow-Holdout]";
    // Matched by index with TestWatershed.KINDS, so both arrays must keep the same order.
    String[] offered = {"Grid From File-Depth (Max), Grid From File-Arrival Time (2ft hrs)", xs,
      "Grid From File-Depth (Max), " + xs, "CP1-Stage, CP2-Stage",
      resSim + ", River-Regulated Locations-Stage[" + xs + "], River-Unregulated Locations-Stage[" + xs + "]",
      "Regulated Grid-Depth (Max), Unregulated Grid-Depth (Max), " + resSim};
    for (int i = 0; i < offered.length; i++) {
      ModelAlternative ma = TestWatershed.alternative(TestWatershed.KINDS[i]);
      assertEquals(offered[i], names(server.getDataLocations(ma, 0)));
      // Only index 0 is expected to have locations; asking for index 1 gives an empty list.
      assertEquals(List.of(), server.getDataLocations(ma, 1));
    }
    // a grid file relative to the watershed; a point's DSS path from the shapefile, the E part and the F part read
    assertEquals("Grid From File-Depth (Max) 3 RAS -> Depth-Depth (Max) null " + dir.resolve("grids/d.tif") + "; "
            + "Grid From File-Arrival Time (2ft hrs) 0 null; ", links("Grids"));
    // An unlinked location reads back as index 0, model null and no downstream location, as CP1
    // does here.
    assertEquals("CP1-Stage 0 null; CP2-Stage 1 RAS -> Up CP2-C /A/B/C//6HOUR/RUN9/; ", links("CCP"));
    assertEquals("XS1-Stage 0 null; XS2-Stage 1 RAS -> Up XS2-Stage /A/B/C//6HOUR//; ", links("CrossSections"));
  }

  @Test
  void setThenGetGivesBackTheLinks() throws Exception {
    // Each kind gets A part "R" + i, so its rows can be told apart. For example, i = 4 gives the
    // R4 seen in the Holdout path checked after the loop.
    for (int i = 0; i < TestWatershed.KINDS.length; i++) {
      String kind = TestWatershed.KINDS[i];
      ModelAlternative ma = TestWatershed.alternative(kind);
      List<DataLocation> locations = server.getDataLocations(ma, 0);
      String aPart = "R" + i;
      locations.forEach(dl -> link(dl, aPart));
      assertTrue(server.setDataLocations(ma, locations), kind);
      assertEquals(describe(locations), links(kind), kind);
      // Picks the shapefile a kind writes: "CCP" gives "ccp", "Grids" gives null (no shapefile),
      // and "CrossSections" gives "xs".
      String shp = kind.equals("CCP") ? "ccp" : kind.contains("Grids") && !kind.contains("Cross") ? null : "xs";
      if (shp != null) {
        String p = shp.equals("xs") ? "XS" : "CP";
        // Each .dbf row is location, parameter, A, B and C part. The parts come from the DSS path
        // link() built, /R<i>/<name>/STAGE//1HOUR/RUN1/.
        assertEquals("[" + p + "1, Stage, R" + i + ", " + p + "1, STAGE][" + p + "2, Stage, R" + i + ", " + p + "2, STAGE]",
                dbf(shp, false), kind);
        // The E part of the linked DSS paths, 1HOUR, is written back into the kind's .ic file.
        assertEquals("1HOUR", TestWatershed.properties(ic(kind)).getProperty("ePart"), kind);
      }
    }
    // Even though link() gave an absolute file path, the saved value keeps the grid path relative
    // to the watershed.
    assertEquals("2,RAS,Up Grid From File,grids/Grid From File.tif,Depth",
            TestWatershed.properties(linking("Grids")).getProperty("Grid From File-Depth (Max)"));
    // For a point the saved value holds only the F part of the linked path, RUN1.
    assertEquals("2,RAS,Up CP1,STAGE,RUN1", TestWatershed.properties(linking("CCP")).getProperty("CP1"));
    Properties holdout = TestWatershed.properties(linking("Holdout"));
    // A group whose name ends in "Locations" keeps its whole path. Its members are saved under
    // keys prefixed with the group, such as "Unregulated:XS2".
    assertEquals("2,RAS,Up River-Regulated Locations,STAGE,/////1HOUR/RUN1/", holdout.getProperty("Regulated Locations"));
    assertEquals("2,RAS,Up XS2,STAGE,/R4/XS2/STAGE//1HOUR/RUN1/", holdout.getProperty("Unregulated:XS2"));
  }

  @Test
  void setWidensTheShapefilesPartFieldsForLongerParts() throws Exception {
    ModelAlternative ma = TestWatershed.alternative("CrossSections");
    List<DataLocation> locations = server.getDataLocations(ma, 0);
    DataLocation to = new DataLocation(null, "Up XS1", "Stage");
    // Each part is longer than the single letters the shapefile starts with. For example, "LONG B
    // PART" is 11 characters, which the BPART field must widen to hold.
    to.setDssPath("/LONG APART/LONG B PART/LONG CPART//1DAY/RUN2/");
    locations.get(0).setLinkedToLocation(to);
    assertTrue(server.setDataLocations(ma, locations));
    // The fields grow to the longest value: APART 10 and BPART 11 for "LONG APART" and "LONG B
    // PART". The unchanged XS2 row keeps A, B and C.
    assertEquals("LOCATION(20) PARAMETER(16) APART(10) BPART(11) CPART(10) "
            + "[XS1, Stage, LONG APART, LONG B PART, LONG CPART][XS2, Stage, A, B, C]", dbf("xs", true));
    // The directory must hold exactly these files after the shapefile is rewritten, with nothing
    // left over beside them.
    try (var files = Files.list(dir.resolve("fia/shp"))) {
      assertEquals(List.of("ccp.ccp", "ccp.dbf", "ccp.shp", "ccp.shx", "xs.dbf", "xs.shp", "xs.shx"),
              files.map(f -> f.getFileName().toString()).sorted().toList());
    }
    assertEquals("1DAY", TestWatershed.properties(ic("CrossSections")).getProperty("ePart"));
    // XS1 reads back with index 0 and model null because this test set only the linked location,
    // not the index or model.
    assertEquals("XS1-Stage 0 null -> Up XS1-Stage /LONG APART/LONG B PART/LONG CPART//1DAY/RUN2/; XS2-Stage 0 null; ",
            links("CrossSections"));
  }

  @Test
  void aGridLinkedToALocationThatIsNoFileThrows() throws Exception {
    // Both grid kinds must refuse a grid linked to a plain DataLocation instead of a
    // FileDataLocation.
    for (String kind : new String[]{"Grids", "HoldoutGrids"}) {
      ModelAlternative ma = TestWatershed.alternative(kind);
      List<DataLocation> locations = linked(ma);
      DataLocation grid = locations.get(0);
      grid.setLinkedToLocation(new DataLocation(null, "Up", "Depth"));
      Exception e = assertThrows(ModelLinkingException.class, () -> server.setDataLocations(ma, locations));
      assertEquals("Unable to link \"" + grid.getName() + "\" to \"RAS\"", e.getMessage());
      // The failure happens before anything is written: no linking file appears.
      assertFalse(Files.exists(linking(kind)), kind);
    }
  }

  @Test
  void setKeepsTheLinksWhenTheConfigurationCannotBeRead() throws Exception {
    ModelAlternative ma = TestWatershed.alternative("Grids");
    List<DataLocation> locations = linked(ma);
    // A linking file already exists, so it can be checked that a failed save does not overwrite
    // it.
    TestWatershed.write(linking("Grids"), "CP2=1,RAS,Up CP2,Flow,RUN9");
    // An unknown type means the configuration cannot be read, so setDataLocations returns false
    // instead of throwing.
    Files.writeString(ic("Grids"), "type=Unknown\n");
    assertFalse(server.setDataLocations(ma, locations));
    assertEquals("1,RAS,Up CP2,Flow,RUN9", TestWatershed.properties(linking("Grids")).getProperty("CP2"));
  }

  @Test
  void aGridLinkedToNoFileIsSavedWithAnEmptyPath() throws Exception {
    for (String kind : new String[]{"Grids", "HoldoutGrids"}) {
      ModelAlternative ma = TestWatershed.alternative(kind);
      List<DataLocation> locations = linked(ma);
      DataLocation grid = locations.get(0);
      ((FileDataLocation) grid.getDownStreamLocation()).setFilename(null);
      assertTrue(server.setDataLocations(ma, locations), kind);
      // A null filename is saved as an empty field between the commas.
      assertEquals("2,RAS,Up " + grid.getName() + ",,Depth",
              TestWatershed.properties(linking(kind)).getProperty(grid.getName() + "-" + grid.getParameter()), kind);
    }
  }

  private Path ic(String kind) {
    return dir.resolve("fia/inundation/" + kind + ".ic");
  }

  private Path linking(String kind) {
    return dir.resolve("fia/inundation/" + kind + "_model_linking.properties");
  }

  /** The alternative's locations, each linked with A part R. */
  private List<DataLocation> linked(ModelAlternative ma) throws Exception {
    // Only index 0 is linked, the one that holds the offered locations.
    List<DataLocation> locations = server.getDataLocations(ma, 0);
    locations.forEach(dl -> link(dl, "R"));
    return locations;
  }

  /** Links a location as RTS's model linking editor does: to a grid file or to a DSS record. */
  private void link(DataLocation dl, String aPart) {
    // A name ending in "Locations" is a group. It gets a path with empty A, B and C parts; every
    // other location gets /aPart/name/STAGE//1HOUR/RUN1/.
    String name = dl.getName();
    DataLocation to = new DataLocation(null, "Up " + name, "STAGE");
    to.setDssPath(name.endsWith("Locations") ? "/////1HOUR/RUN1/" : "/" + aPart + "/" + name + "/STAGE//1HOUR/RUN1/");
    // A grid is linked to a file instead, so the DSS-linked location built above is replaced.
    if (dl instanceof FileDataLocation) {
      to = new FileDataLocation(null, "Up " + name, "Depth");
      ((FileDataLocation) to).setFilename(dir.resolve("grids/" + name + ".tif").toString());
    }
    dl.setLinkedToLocation(to);
    // Index 2 and model RAS become the leading "2,RAS" fields of the saved linking values.
    dl.setPrevModelIndex(2);
    dl.setModelToLinkTo("RAS");
    // A group's members are linked too, with the same A part, by recursion.
    if (dl instanceof DataLocationGroup) {
      ((DataLocationGroup) dl).getDataLocations().forEach(d -> link(d, aPart));
    }
  }

  private String links(String kind) throws Exception {
    // Reads back through the server instead of reusing in-memory objects, so the comparison shows
    // what was actually saved.
    return describe(server.getDataLocations(TestWatershed.alternative(kind), 0));
  }

  /**
   * Joins the locations' text with ", " and puts a group's members in brackets after it,
   * recursively.
   */
  private static String names(List<DataLocation> locations) {
    StringBuilder s = new StringBuilder();
    for (DataLocation d : locations) {
      s.append(s.length() > 0 ? ", " : "").append(d);
      s.append(d instanceof DataLocationGroup ? "[" + names(((DataLocationGroup) d).getDataLocations()) + "]" : "");
    }
    return s.toString();
  }

  /**
   * Writes "name index model" for each location. A linked one adds " -> linked path" and, for a
   * file link, the filename; group members follow in brackets, and each entry ends with "; ".
   */
  private static String describe(List<DataLocation> locations) {
    StringBuilder s = new StringBuilder();
    for (DataLocation d : locations) {
      DataLocation l = d.getDownStreamLocation();
      s.append(d).append(" ").append(d.getPrevModelIndex()).append(" ").append(d.getModelToLinkTo());
      if (l != null) {
        s.append(" -> ").append(l).append(" ").append(l.getDssPath());
        s.append(l instanceof FileDataLocation ? " " + ((FileDataLocation) l).getFilename() : "");
      }
      s.append(d instanceof DataLocationGroup ? " [" + describe(((DataLocationGroup) d).getDataLocations()) + "]" : "");
      s.append("; ");
    }
    return s.toString();
  }

  private String dbf(String name, boolean fields) throws IOException {
    StringBuilder s = new StringBuilder();
    // Reads fia/shp/<name>.dbf from the watershed.
    try (InputStream in = new FileInputStream(dir.resolve("fia/shp/" + name + ".dbf").toFile()); DBFReader r = new DBFReader(in)) {
      // With fields false the loop never runs, so only records are returned; with true each field
      // comes first as NAME(length).
      for (int i = 0; fields && i < r.getFieldCount(); i++) {
        s.append(r.getField(i).getName()).append("(").append(r.getField(i).getLength()).append(") ");
      }
      for (Object[] rec = r.nextRecord(); rec != null; rec = r.nextRecord()) {
        s.append(List.of(rec));
      }
    }
    return s.toString();
  }
}
