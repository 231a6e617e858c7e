/*
 * Builds on disk the FIA project the plugin tests share: a Test.prj of numbered manager entries,
 * each a class name and a file relative to fia, plus the manager files and the terrain, shapefiles
 * and holdout distribution they refer to. create is the entry point; write and shapefile make the
 * files. properties, alternative, startServer and RecordingListener help tests read results back,
 * name alternatives, bring up the server and capture map selections.
 */
package hec2.fia.plugins.rts;

import com.linuxense.javadbf.DBFDataType;
import com.linuxense.javadbf.DBFField;
import com.linuxense.javadbf.DBFWriter;

import hec.map.selection.GraphicElementSelectionEvent;
import hec.map.selection.GraphicElementSelectionEventListener;

import hec2.fia.plugins.rts.server.FiaPluginServer;
import hec2.plugin.model.ModelAlternative;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes a CWMS watershed with an FIA project, one alternative per kind of inundation configuration. */
public final class TestWatershed {

  /**
   * Each kind gets its own alternative and inundation configuration file, both named after the
   * kind.
   */
  public static final String[] KINDS = {"Grids", "CrossSections", "GridsCrossSections", "CCP", "Holdout", "HoldoutGrids"};

  private TestWatershed() {
  }

  /** Writes the watershed into dir: dir/fia/Test.prj and its managers. */
  public static Path create(Path dir) throws IOException {
    Path fia = dir.resolve("fia");
    List<String> prj = new ArrayList<>();
    // A one-element array so the lambda can advance the manager index; it ends as the number of
    // entries written.
    int[] count = {0};
    Manager m = (cls, file, lines) -> {
      prj.add("manager." + count[0] + ".class=" + cls);
      // The index is advanced only after the second line, so both lines of an entry share it: the
      // first entry is manager.0.class and manager.0.file.
      prj.add("manager." + count[0]++ + ".file=" + file);
      // Each manager added through the lambda also gets its file written, relative to fia.
      write(fia.resolve(file), lines);
    };
    // Paths are relative to the alternatives folder, so ../structures/S.si resolves to
    // fia/structures/S.si; the string is one argument with embedded line breaks, so it ends up as
    // several lines.
    String refs = "structureInventory=../structures/S.si\nstructureInventoryName=Structures\n"
            + "impactAreaSet=../impactareas/A.ias\nimpactAreaSetName=Areas\n"
            + "criticalInfrastructure=../ci/C.ci\nwarningIssuance=../wi/W.wi\nimpactResponse=../ir/I.ir";
    for (String kind : KINDS) {
      m.add("hec2.fia.alternative.model.Alternative", "alternatives/" + kind + ".alt",
              "name=" + kind, "description=" + kind + " alternative",
              "inundationConfiguration=../inundation/" + kind + ".ic", refs);
      // icClass gives the configuration class for the kind, and every configuration points at the
      // one watershed configuration Ws.wc.
      m.add(icClass(kind), "inundation/" + kind + ".ic", "name=" + kind + " IC", "type=" + kind,
              "watershedConfiguration=../watershed/Ws.wc", "useInundationGrid=true");
    }
    // An alternative with only a name and no references.
    m.add("hec2.fia.alternative.model.Alternative", "alternatives/Empty.alt", "name=Empty");
    m.add("hec2.fia.watershedconfiguration.model.WatershedConfiguration", "watershed/Ws.wc", "name=Ws",
            "crossSections=../xs/Xs.xs", "crossSectionsName=River", "computationPoints=../shp/ccp.shp",
            "reservoirs=../res/Res.res");
    m.add("hec2.fia.xsection.model.XSectionManager", "xs/Xs.xs", "name=River", "shapeFile=../shp/xs.shp");
    m.add("hec2.fia.reservoirs.model.ReservoirManager", "res/Res.res", "name=Res", "reservoir.count=1",
            "reservoir.0.name=Dam");
    m.add("hec2.fia.model.StructureManager", "structures/S.si", "name=Structures", "structure.count=2",
            "structure.0.id=11", "structure.0.name=House", "structure.0.x=10.0", "structure.0.y=20.0",
            "structure.1.id=12", "structure.1.name=Barn", "structure.1.x=30.0", "structure.1.y=40.0");
    m.add("hec2.fia.model.ImpactAreaSetManager", "impactareas/A.ias", "name=Areas", "impactArea.count=1",
            "impactArea.0.name=Town", "impactArea.0.geometry=POLYGON ((0 0, 10 0, 10 10, 0 0))");
    m.add("hec2.fia.model.TerrainModelManager", "terrain/T.tm", "name=Terrain", "mapPath=../maps/dem.tif");
    m.add("hec2.fia.criticalinfrastructure.model.CriticalInfrastructureManager", "ci/C.ci", "name=CI");
    m.add("hec2.fia.warningissuance.model.WarningIssuanceManager", "wi/W.wi", "name=WI");
    m.add("hec2.fia.impactresponse.model.ImpactResponseManager", "ir/I.ir", "name=IR", "impact.count=1",
            "impact.0.name=Road");
    write(fia.resolve("maps/dem.tif"), "dem");
    write(fia.resolve("maps/dem.tfw"), "tfw");
    // Writes the .shp, .shx and .dbf that the cross sections and the watershed configuration point
    // at.
    shapefile(fia.resolve("shp/xs"), "XS1", "XS2");
    shapefile(fia.resolve("shp/ccp"), "CP1", "CP2");
    // Added by hand instead of through the lambda, which would overwrite shp/ccp.shp with text
    // lines.
    prj.add("manager." + count[0] + ".class=hec2.fia.computationpoints.model.ComputationPointManager");
    prj.add("manager." + count[0]++ + ".file=shp/ccp.shp");
    // From fia/shp, ../../holdout/dist.shp reaches dir/holdout, outside fia, where the next two
    // lines put the file.
    write(fia.resolve("shp/ccp.ccp"), "name=Points", "holdoutDistribution=../../holdout/dist.shp");
    write(dir.resolve("holdout/dist.shp"), "dist");
    write(dir.resolve("holdout/dist.dbf"), "dist");
    // Inserted first once all entries are known: twelve for the six kinds, then Empty, Ws.wc,
    // Xs.xs, Res.res, S.si, A.ias, T.tm, C.ci, W.wi, I.ir and the computation points, so
    // manager.count=23.
    prj.add(0, "manager.count=" + count[0]);
    write(fia.resolve("Test.prj"), prj.toArray(new String[0]));
    return dir;
  }

  /**
   * The package is the kind with its first letter lowered, so Grids gives
   * hec2.fia.inundationConfiguration.grids.model.GridsInundationConfiguration; CCP is
   * special-cased to ccp because lowering one letter would give cCP.
   */
  private static String icClass(String kind) {
    String pkg = kind.equals("CCP") ? "ccp" : Character.toLowerCase(kind.charAt(0)) + kind.substring(1);
    return "hec2.fia.inundationConfiguration." + pkg + ".model." + kind + "InundationConfiguration";
  }

  /** A shapefile: its dBase table (LOCATION, PARAMETER, APART, BPART, CPART) and placeholder geometry files. */
  public static void shapefile(Path base, String... locations) throws IOException {
    Files.createDirectories(base.getParent());
    write(Path.of(base + ".shp"), "geometry");
    write(Path.of(base + ".shx"), "index");
    DBFField[] fields = {field("LOCATION", 20), field("PARAMETER", 16), field("APART", 8), field("BPART", 8), field("CPART", 8)};
    // Closing the writer in try-with-resources finishes the .dbf file.
    try (DBFWriter writer = new DBFWriter(new File(base + ".dbf"))) {
      writer.setFields(fields);
      for (String location : locations) {
        // Every row has its given location and the same fixed PARAMETER and A, B and C parts.
        writer.addRecord(new Object[]{location, "Stage", "A", "B", "C"});
      }
    }
  }

  private static DBFField field(String name, int length) {
    DBFField field = new DBFField(name, DBFDataType.CHARACTER);
    field.setLength(length);
    return field;
  }

  public static void write(Path file, String... lines) throws IOException {
    // Parent folders are created first, so callers can write into folders that do not exist yet.
    Files.createDirectories(file.getParent());
    // Each argument becomes one line, ended with the platform line separator.
    Files.write(file, List.of(lines));
  }

  /** A properties file (a manager's, a .prj, the model linking) as it is on disk. */
  public static Properties properties(Path file) throws IOException {
    Properties p = new Properties();
    try (Reader r = Files.newBufferedReader(file)) {
      p.load(r);
    }
    return p;
  }

  public static ModelAlternative alternative(String name) {
    // Only the name is set; tests that compute or copy add ComputeOptions themselves.
    ModelAlternative ma = new ModelAlternative();
    ma.setName(name);
    return ma;
  }

  /** Starts the server as the host's config does (its main, on the port given) and looks it up as RTS does. */
  public static RtsJavaPluginServer startServer(int port) throws Exception {
    // main runs in this JVM and leaves the server registered under FIA on that port, where the
    // lookup finds it.
    FiaPluginServer.main(new String[]{Integer.toString(port)});
    return (RtsJavaPluginServer) LocateRegistry.getRegistry("127.0.0.1", port).lookup("FIA");
  }

  /** An RTS map listener: keeps the selections it is given. */
  public static class RecordingListener implements GraphicElementSelectionEventListener {
    /**
     * All three callbacks add to this one list, so a test counts events of any kind; copy-on-write
     * so reads are not disturbed by callbacks arriving.
     */
    public final List<GraphicElementSelectionEvent> events = new CopyOnWriteArrayList<>();

    public void selectionChange(GraphicElementSelectionEvent e) {
      events.add(e);
    }

    public void addToSelection(GraphicElementSelectionEvent e) {
      events.add(e);
    }

    public void clearSelection(GraphicElementSelectionEvent e) {
      events.add(e);
    }
  }

  /**
   * Its own interface so the lambda in create may throw the IOException from write.
   */
  private interface Manager {
    void add(String cls, String file, String... lines) throws IOException;
  }
}
