/*
 * Checks the map elements the server returns for an alternative, the editors they and the edit
 * actions open, the global data editor, and the warnings editors give when an alternative lacks
 * what they edit. What an editor opened on is read from what it logs. listen() attaches one
 * handler to two loggers, and logged() returns the lines recorded while one call runs; the reports
 * test reuses both. One server is started for the class, and beforeOpen is captured before any
 * project is opened. open() builds the test watershed, adds a cross-section file that names a
 * storage-area shapefile, and opens it.
 */
package hec2.fia.plugins.rts.server;

import static hec2.fia.plugins.rts.TestWatershed.alternative;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec2.fia.plugins.rts.TestWatershed;
import hec2.fia.plugins.rts.graphicelements.ImpactAreaGraphicElement;
import hec2.fia.plugins.rts.graphicelements.StructureElements;
import hec2.map.GraphicElement;
import hec2.plugin.action.EditAction;
import hec2.rts.plugin.action.ComputeModelAction;
import hec2.rts.plugin.java.RtsJavaPluginServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Map elements and the editors they open (S10, S11), the edit actions (S12), the global data editor (P4). */
class FiaPluginServerEditorsTest {

  /**
   * A copy-on-write list, so records published from another thread while a test reads or clears it
   * raise no ConcurrentModificationException.
   */
  private static final List<String> LOG = new CopyOnWriteArrayList<>();
  /**
   * Keeping the loggers in a static field holds strong references. Without them a logger could be
   * garbage collected and replaced, and the handler on it would be lost.
   */
  private static final Logger[] LOGGERS = {Logger.getLogger("hec2.fia"), Logger.getLogger("rma.util.RMAIO")};
  /**
   * The same order as the commands that follow computeModel in the action lists, and as the
   * expected lines in the editor test.
   */
  private static final String[] EDITORS = {"ImpactAreaEditor", "CrossSectionEditor", "StorageAreasEditor",
    "StructureEditor", "ComputationPointEditor", "WatershedConfigurationEditor", "CriticalInfrastructureEditor",
    "ImpactResponseEditor", "WarningIssuanceEditor", "AlternativeEditor"};
  private static RtsJavaPluginServer server;
  /**
   * Taken before any project is opened, to check that there are no elements yet.
   */
  private static List<GraphicElement> beforeOpen;

  @TempDir
  Path dir;

  @BeforeAll
  static void start() throws Exception {
    // The handlers are attached before the server starts, so no later record is missed.
    listen();
    server = TestWatershed.startServer(5167);
    beforeOpen = server.getGraphicElements(alternative("Grids"));
  }

  /** Records what FIA's editors and reports and RMAIO log. */
  static void listen() {
    StreamHandler h = new StreamHandler() {
      public void publish(LogRecord r) {
        // publish is overridden without calling super, so nothing goes to a stream. Records from
        // loggers under hec2.fia.plugins are skipped; only the other records are kept.
        if (!r.getLoggerName().startsWith("hec2.fia.plugins")) {
          LOG.add(r.getLevel() + " " + r.getMessage());
        }
      }
    };
    for (Logger l : LOGGERS) {
      l.addHandler(h);
    }
  }

  interface Call {
    /**
     * Unlike Runnable, this lets the lambdas passed to logged() throw checked exceptions.
     */
    void run() throws Exception;
  }

  /** The lines ("LEVEL message") logged while call runs, dir shown as "~". */
  static List<String> logged(Path dir, Call call) throws Exception {
    // Cleared first so the result holds only what this call logs. The list is static, so calls
    // must not overlap.
    LOG.clear();
    call.run();
    List<String> lines = new ArrayList<>();
    for (String l : LOG) {
      // The temporary directory is replaced by "~" and double slashes are collapsed, so expected
      // paths read like "~/fia/xs/Xs.xs".
      lines.add(l.replace(dir.toString(), "~").replace("//", "/"));
    }
    return lines;
  }

  private Path open() throws Exception {
    Path fia = TestWatershed.create(dir).resolve("fia");
    // The storage-area file is named here so the storage-area editor has something to open; it is
    // removed again in the warnings test.
    TestWatershed.write(fia.resolve("xs/Xs.xs"), "name=River", "shapeFile=../shp/xs.shp", "storageAreaFile=../shp/sa.shp");
    TestWatershed.shapefile(fia.resolve("shp/sa"), "SA1");
    server.openProject("Test", dir.toString());
    return fia;
  }

  private List<String> edit(String command, String alternative) throws Exception {
    return logged(dir, () -> server.editAction(command, alternative(alternative)));
  }

  @Test
  void graphicElementsAreTheStructuresAndEachImpactArea() throws Exception {
    assertEquals(List.of(), beforeOpen);
    open();
    List<GraphicElement> elements = server.getGraphicElements(alternative("Grids"));
    // One element holds all the structures, and each impact area follows as an element of its own;
    // here there are two elements.
    assertEquals(2, elements.size());
    StructureElements s = (StructureElements) elements.get(0);
    assertArrayEquals(new long[]{11, 12}, s.getIds());
    assertArrayEquals(new double[]{10, 30}, s.getEastings());
    assertArrayEquals(new double[]{20, 40}, s.getNorthings());
    assertTrue(s.isAllowsEditing());
    assertEquals("FIA", s.getProgramName());
    ImpactAreaGraphicElement a = (ImpactAreaGraphicElement) elements.get(1);
    assertEquals("Town", a.getName());
    assertEquals("POLYGON ((0 0, 10 0, 10 10, 0 0))", a.getGeometry().toText());
    assertEquals(5, a.getPriority());
    // none for no alternative, an unknown one, or one without structures and impact areas
    assertEquals(List.of(), server.getGraphicElements(null));
    assertEquals(List.of(), server.getGraphicElements(alternative("Nope")));
    assertEquals(List.of(), server.getGraphicElements(alternative("Empty")));
  }

  @Test
  void displayEditorOpensTheFirstSelectedStructureOrTheImpactArea() throws Exception {
    open();
    List<GraphicElement> elements = server.getGraphicElements(alternative("Grids"));
    StructureElements s = (StructureElements) elements.get(0);
    // Index 1 is selected first, and the editor is expected to open on Barn: the first selection,
    // not the lowest index.
    s.getSelectedIndexes().add(1);
    s.getSelectedIndexes().add(0);
    assertEquals(List.of("INFO Structure Editor: structure inventory: Structures (~/fia/structures/S.si); selected structure: Barn"),
            logged(dir, () -> server.displayEditor(s)));
    assertEquals(List.of("INFO Impact Area Editor: impact area set: Areas (~/fia/impactareas/A.ias); selected impact area: Town"),
            logged(dir, () -> server.displayEditor(elements.get(1))));
  }

  @Test
  void editActionsOpenEachEditorOnTheAlternativesData() throws Exception {
    open();
    // Both lists must be the same: a compute action first, then every editor in EDITORS order.
    for (List<EditAction> actions : List.of(server.getEditActions(alternative("CCP")), server.getModelAlternativeActions(alternative("CCP")))) {
      assertTrue(actions.get(0) instanceof ComputeModelAction);
      assertEquals("computeModel " + String.join(" ", EDITORS),
              actions.stream().map(EditAction::getCommand).collect(Collectors.joining(" ")));
    }
    String[] opened = {"Impact Area Editor: impact area set: Areas (~/fia/impactareas/A.ias)",
      "Cross Section Editor: cross sections: River (~/fia/xs/Xs.xs)",
      "Storage Area Editor: cross sections: River (~/fia/xs/Xs.xs); storage areas: ~/fia/shp/sa.shp",
      "Structure Editor: structure inventory: Structures (~/fia/structures/S.si)",
      "Computation Points Editor: computation points: Points (~/fia/shp/ccp.shp)",
      "Watershed Configuration Editor: watershed configuration: Ws (~/fia/watershed/Ws.wc)",
      "Critical Infrastructure Editor: critical infrastructure: CI (~/fia/ci/C.ci)",
      "Impact Response Editor: impact response: IR (~/fia/ir/I.ir)",
      "Warning Issuance Editor: warning issuance: WI (~/fia/wi/W.wi)",
      "Alternative Editor: alternative: CCP (~/fia/alternatives/CCP.alt)"};
    String ir = null;
    for (int i = 0; i < EDITORS.length; i++) {
      List<String> lines = edit(EDITORS[i], "CCP");
      // startsWith is used because a line may go on past the expected text, as the impact response
      // editor's line does.
      assertTrue(lines.size() == 1 && lines.get(0).startsWith("INFO " + opened[i]), lines.toString());
      // Index 7 is ImpactResponseEditor; its line is kept for the checks below.
      ir = i == 7 ? lines.get(0) : ir;
    }
    // the impact response editor is offered the DSS configurations with the parts of their locations
    assertTrue(ir.contains("; inundation configuration: CrossSections IC, type CrossSections, file ~/fia/inundation/"
            + "CrossSections.ic, A parts [A, A, A], B parts [B, B, B], C parts [C, C, C]; "), ir);
    assertTrue(ir.endsWith("; inundation configuration: CCP IC, type CCP, file ~/fia/inundation/CCP.ic, "
            + "A parts [A, A], B parts [B, B], C parts [C, C]"), ir);
  }

  @Test
  void globalDataEditorOpensOnTheCurrentProject() throws Exception {
    open();
    // The global action runs with no alternative and opens on the currently open project.
    assertEquals(List.of("INFO Global Data Editor: project: Test (~/fia/Test.prj)"),
            logged(dir, () -> server.editAction(server.getGlobalEditActions().get(0).getCommand(), null)));
  }

  @Test
  void editorsWarnWhenTheAlternativeLacksWhatTheyEdit() throws Exception {
    Path fia = open();
    for (String c : EDITORS) {
      // The alternative editor is left out, since every alternative has an alternative to edit.
      if (!c.equals("AlternativeEditor")) {
        List<String> lines = edit(c, "Empty");
        // (?s) lets "." match line breaks, so a warning spread over several lines still matches.
        assertTrue(lines.size() == 1 && lines.get(0).matches("(?s)WARNING .*alternative: Empty"), c + lines);
      }
    }
    // The rewritten files take away one piece at a time: Grids loses its watershed configuration,
    // CCP's configuration has no cross sections or points, and Xs.xs no longer names storage
    // areas.
    TestWatershed.write(fia.resolve("inundation/Grids.ic"), "name=Grids IC", "type=Grids");
    TestWatershed.write(fia.resolve("inundation/CCP.ic"), "name=CCP IC", "type=CCP", "watershedConfiguration=../watershed/B.wc");
    TestWatershed.write(fia.resolve("watershed/B.wc"), "name=B");
    TestWatershed.write(fia.resolve("xs/Xs.xs"), "name=River", "shapeFile=../shp/xs.shp");
    String ws = " Grids There is no Watershed Configuration";
    for (String warning : new String[]{"CrossSectionEditor" + ws, "StorageAreasEditor" + ws,
      "ComputationPointEditor" + ws, "WatershedConfigurationEditor" + ws, "CrossSectionEditor CCP There is no Cross "
      + "Sections", "StorageAreasEditor CCP There are no Cross Sections", "ComputationPointEditor CCP There is no "
      + "Computation Points", "StorageAreasEditor CrossSections There are no Storage Areas"}) {
      // The limit of 3 keeps the spaces in the message. For example, "StorageAreasEditor CCP There
      // are no Cross Sections" splits into the editor, the alternative and the warning text.
      String[] w = warning.split(" ", 3);
      assertEquals(List.of("WARNING " + w[2] + " defined for alternative: " + w[1]), edit(w[0], w[1]));
    }
  }
}
