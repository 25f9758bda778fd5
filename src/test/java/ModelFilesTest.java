/*
 * Drives the running application through its menus, button bar and file dialogs to write models in
 * several formats and read them back, checking the model state after each step. The cases share
 * static state: one app started in a temporary directory, the model file written by the first
 * case, and the parameter and function names it records. The @Order numbers are therefore needed,
 * since later cases open that file, compare against those names and find the first case's reopened
 * window by its file. Dialogs are answered by their titles through AppDriver, and private frame
 * fields are read by reflection through field.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.JXApplication;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.stochutils.DefaultFormulaMaker;
import no.lorlalor.stochutils.FormulaParser;
import no.lorlalor.stochutils.params.ParameterSet;
import no.lorlalor.xlib.XDataFileUtil;
import no.lorlalor.xlib.XDataNode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * Open, save, close, import, merge and export of models through ZalrelioApp.main,
 * unregistered. The later cases use the model file that the first one saves.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ModelFilesTest {

  /**
   * Static, so one temporary directory holds the files of every case, which the ordered cases rely
   * on.
   */
  @TempDir static Path dir;
  static ZalrelioApp app;
  static File model;
  /**
   * Set by the first case and compared by assertModel and the merge cases; they stay null if that
   * case fails before reading them.
   */
  static String parameter, function;                                   // of the saved model

  @BeforeAll
  static void start() {
    // Starts the application once for all cases, handing it the temporary directory.
    app = AppDriver.start(dir);
    // The native model file, named with the document extension the application reports; the first
    // case writes it.
    model = dir.resolve("model." + JXApplication.GET_DOC_EXT()).toFile();
  }

  @Test @Order(1)
  void saveCloseAndReopen() {
    // Building the model runs in one onEdt call, which returns the frame for the checks that
    // follow outside it.
    ZalrelioFrame frame = AppDriver.onEdt(() -> {
      app.createNewDocumentFrame();                                     // File > New
      // Two button-bar actions run here before nodes 0 and 1 of the top graph are cast to
      // RiskNode, so the graph must hold at least two nodes after them.
      for (int i = 0; i < 2; i++) app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      ZalrelioFrame f = (ZalrelioFrame) app.getCurrentFrame();
      // Formulas are parsed with the frame's own parser, which its supervisor hands out.
      FormulaParser p = (FormulaParser) f.getDataFromSupervisor(ZalrelioFrame.FORMULA_PARSER);
      RiskNode x = (RiskNode) top(f).getNodeAt(0), y = (RiskNode) top(f).getNodeAt(1);
      x.setName("X");
      x.setFormula(p.parseFormula("NORMAL(10; 2)"));
      y.setName("Y");
      y.setFormula(p.parseFormula("PRODUCT(INPUT(1); 2)"));
      // Dropping X onto Y with a node target makes the edge from X to Y that assertModel finds at
      // edge index 0.
      f.graphCanvasDropActionPerformed(new GraphDropActionEvent(f, y, new Object[] {x}, GraphDropActionEvent.NODE_TARGET, 0));
      // All nodes are selected first so the next action works on both X and Y; assertModel later
      // counts four nodes on the top graph.
      f.menuEditSelectAllNodesActionPerformed(null);
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 2101, 0));  // aliases of X and Y
      app.doCommand(ZalrelioApp.PARAM_TABLE_COMMAND);                   // Model > Parameter Table
      app.doCommand(ZalrelioApp.ADD_PARAM_COMMAND);                     // Add Parameter
      app.doCommand(ZalrelioApp.USER_FUNCTIONS_COMMAND);                // User > User Functions
      app.doCommand(ZalrelioApp.ADD_FORMULA_COMMAND);                   // Add User Function
      // The model window is selected again before the new parameter and function are read from it
      // and before Save As acts on the current window.
      f.selectJXFrame();
      // The first parameter name and first formula key are kept in static fields, since the merge
      // cases compare against the saved file's entries.
      parameter = params(f).getParamNameAt(0);
      function = functions(f).formulaKeys().nextElement();
      return f;
    });
    // Started with later, not onEdt, because choose then answers the file chooser the click opens.
    AppDriver.later(() -> click(app.menuFileSaveAs));
    choose("Save file as", model);
    // Saving counts as done once the file has content and the frame is no longer dirty; getFile
    // then points at the chosen file.
    AppDriver.waitFor("saved", () -> model.length() > 0 && !frame.isDirty());
    assertEquals(model, frame.getFile());

    AppDriver.onEdt(() -> click(app.menuFileClose));
    // After the close no window is registered for the file, so the open below has to read the
    // model from disk.
    assertNull(AppDriver.onEdt(() -> app.getZalrelioFrame(model)));
    ZalrelioFrame read = open(model);
    assertModel(read);
    // A model just read from disk starts clean.
    assertFalse(read.isDirty());
  }

  @Test @Order(2)
  void exportAndImportXML() throws Exception {
    File xml = dir.resolve("model.xml").toFile();
    // Exports from the first case's reopened model window, found by its file.
    AppDriver.onEdt(() -> app.getZalrelioFrame(model).selectJXFrame());
    AppDriver.later(() -> click(app.menuExportXML));
    choose("Save file as", xml);
    AppDriver.waitFor("XML written", () -> xml.length() > 0);
    // Only the XML declaration is checked here; the content is checked by importing it back.
    assertTrue(Files.readString(xml.toPath()).startsWith("<?xml"));

    AppDriver.later(() -> click(app.menuImportXML));
    choose("Open file", xml);
    // The imported window is titled with the XML file's name, and getFile stays null, so the
    // import gives the model no native file of its own.
    ZalrelioFrame imported = waitForFrame("model.xml");
    assertModel(imported);
    assertNull(imported.getFile());
  }

  @Test @Order(3)
  void importTXTAndXMM() throws Exception {
    File txt = dir.resolve("data.txt").toFile();
    // Tab-separated text with a header row: columns a and b each become a data node holding the
    // values below them, 1, 3, 5 and 2, 4, 6.
    Files.writeString(txt.toPath(), "a\tb\n1\t2\n3\t4\n5\t6\n");
    File xmm = dir.resolve("data.xmm").toFile();
    ArrayList<XDataNode> list = new ArrayList<>();
    list.add(new XDataNode("p", "g2", 1L, new double[] {1.5, 2.5}, 0.0, 0));
    list.add(new XDataNode("q", "g2", 1L, new double[] {7, 8, 9}, 0.0, 0));
    // Writes two data nodes, p and q, and the info text into an XMM file with the same library the
    // application reads it with.
    new XDataFileUtil(xmm, list, "info").saveXMMFile();

    // Text import asks for options, so it is started with later and its dialog answered with OK;
    // the XMM open below has no dialog to answer and runs in onEdt.
    AppDriver.later(() -> app.doHandleOpenFile(txt));
    AppDriver.answer("Text import options", d -> AppDriver.press(d, "OK"));
    ZalrelioFrame t = waitForFrame("data.txt");
    assertArrayEquals(new double[] {1, 3, 5}, ((DataNode) node(t, "a")).getNumbers());
    assertArrayEquals(new double[] {2, 4, 6}, ((DataNode) node(t, "b")).getNumbers());

    AppDriver.onEdt(() -> app.doHandleOpenFile(xmm));
    ZalrelioFrame x = waitForFrame("data.xmm");
    assertArrayEquals(new double[] {1.5, 2.5}, ((DataNode) node(x, "p")).getNumbers());
    assertArrayEquals(new double[] {7, 8, 9}, ((DataNode) node(x, "q")).getNumbers());
    // The info text of the XMM file ends up in the frame's resultInfo property.
    assertEquals("info", x.getProperties().getProperty("resultInfo"));

    // Data nodes pass the object filter of the native file
    File saved = dir.resolve("data." + JXApplication.GET_DOC_EXT()).toFile();
    // The text-import window t is selected before Save As, so its data nodes are written and not
    // those of the XMM window opened last.
    AppDriver.later(() -> { t.selectJXFrame(); click(app.menuFileSaveAs); });
    choose("Save file as", saved);
    AppDriver.waitFor("saved", () -> !t.isDirty() && saved.equals(t.getFile()));
    AppDriver.onEdt(() -> click(app.menuFileClose));
    // Reading column b back from the saved native file shows the data nodes survive save and open.
    assertArrayEquals(new double[] {2, 4, 6}, ((DataNode) node(open(saved), "b")).getNumbers());
  }

  @Test @Order(4)
  void mergeAndUndo() {
    ZalrelioFrame f = AppDriver.onEdt(() -> {
      app.createNewDocumentFrame();
      return (ZalrelioFrame) app.getCurrentFrame();
    });
    // The merge goes into a fresh empty window, so every entry checked afterward comes from the
    // model file.
    AppDriver.later(() -> click(app.menuFileMerge));
    choose("Open file", model);
    // the merge runs on its own thread and marks the model dirty last
    AppDriver.waitFor("merged model", f::isDirty);
    // Parameters and user functions of the merged file join the window's own tables, while its
    // nodes go into a folder named after the file.
    assertEquals(parameter, params(f).getParamNameAt(0));
    assertTrue(functions(f).containsFormulaKey(function));
    FolderModel folder = top(f).getFolderAt(0);
    assertEquals("model", folder.getName());
    GraphModel inner = folder.getChildGraph();
    assertEquals("X", inner.getNodeAt(0).getName());
    assertEquals("Y", inner.getNodeAt(1).getName());
    // Edge 0 of the folder's graph leads into Y, the second node, as X->Y did in the saved model.
    assertEquals(inner.getNodeAt(1), inner.getEdgeAt(0).getOutputNode());

    // One undo takes back the whole merge: the folder, the parameter and the function are all
    // gone.
    AppDriver.onEdt(() -> app.doUndo());                               // Edit > Undo
    assertEquals(0, top(f).getFolderCount());
    assertEquals(0, params(f).getParameterCount());
    assertEquals(0, functions(f).getFormulaCount());
  }

  @Test @Order(5)
  void mergeKeepsTheModelsEntryOnAClash() {
    ZalrelioFrame f = AppDriver.onEdt(() -> {
      app.createNewDocumentFrame();
      ZalrelioFrame n = (ZalrelioFrame) app.getCurrentFrame();
      app.doCommand(ZalrelioApp.PARAM_TABLE_COMMAND);
      app.doCommand(ZalrelioApp.ADD_PARAM_COMMAND);
      n.selectJXFrame();
      // Renaming this window's only parameter to Own gives it the ID of the saved model's
      // parameter, so the merge meets a clash.
      params(n).setParamNameAt("Own", 0);                              // the ID of the file's parameter
      return n;
    });
    AppDriver.later(() -> click(app.menuFileMerge));
    choose("Open file", model);
    AtomicReference<String> message = new AtomicReference<>();
    // The clash is reported in a dialog titled Merge whose JOptionPane message names the file's
    // parameter; the message is recorded and the dialog dismissed.
    AppDriver.answer("Merge", d -> {
      message.set(String.valueOf(AppDriver.find(d, JOptionPane.class, o -> true).getMessage()));
      AppDriver.press(d, "OK");
    });
    assertTrue(message.get().contains("Parameter " + parameter), message.get());
    // On the clash the window keeps its own parameter, still one and still named Own, while the
    // function, which has no clash, is added.
    assertEquals(1, params(f).getParameterCount());
    assertEquals("Own", params(f).getParamNameAt(0));
    assertTrue(functions(f).containsFormulaKey(function));
  }

  @Test @Order(6)
  void exportWordXML() throws Exception {
    File doc = dir.resolve("report.xml").toFile();
    // The report is made from the first case's model window, so X and Y must appear in it as
    // element text.
    AppDriver.onEdt(() -> app.getZalrelioFrame(model).selectJXFrame());
    AppDriver.later(() -> click(app.menuExportWordXML));
    choose("Save file as", doc);
    AppDriver.waitFor("report written", () -> doc.length() > 0);
    String text = Files.readString(doc.toPath());
    // Both the processing instruction and the root element of a Word XML document must be in the
    // output.
    assertTrue(text.contains("mso-application") && text.contains("w:wordDocument"));
    assertTrue(text.contains(">X<") && text.contains(">Y<"));
  }

  @Test @Order(7)
  void unregisteredUsersOpenNoModelOverTheLimit() throws Exception {
    // Worked count: folders 0 to 3 get 500 nodes each, folder 4 gets min(500, 2495 - 2000) = 495,
    // folder 5 none because 2495 - 2500 is negative, so 2495 nodes plus 6 folders make 2501
    // objects, one over the 2500 the messages below name.
    Vector<FolderModel> folders = new Vector<>();
    for (int i = 0; i < 6; i++) {
      GraphFolder folder = new GraphFolder("F" + i, 0, "FolderIcon", new Point(), new JGraph());
      // Nodes are laid out 20 per row, 80 pixels apart across and 60 down.
      for (int j = 0; j < Math.min(500, 2495 - 500 * i); j++)          // 6 folders + 2495 nodes
        new FuncNode("N" + j, 1, 0, "IndpIcon", new Point(40 + 80 * (j % 20), 40 + 60 * (j / 20)))
            .setGraph(folder.getChildGraph());
      folders.add(folder);
    }
    File big = dir.resolve("big." + JXApplication.GET_DOC_EXT()).toFile();
    File bigXml = dir.resolve("big.xml").toFile();
    ZalrelioFrame f = AppDriver.onEdt(() -> {
      // The folders become the top graph of a new document window, built directly rather than
      // through the menus.
      JXApplication.CREATE_NEW_DOCUMENT_FRAME(folders);
      return (ZalrelioFrame) app.getCurrentFrame();
    });
    AppDriver.later(() -> click(app.menuFileSaveAs));
    choose("Save file as", big);
    // Saving and exporting the large model have to succeed here, since the opens below need both
    // files.
    AppDriver.waitFor("saved", () -> !f.isDirty());
    AppDriver.later(() -> click(app.menuExportXML));
    choose("Save file as", bigXml);
    AppDriver.waitFor("XML written", () -> bigXml.length() > 0);
    AppDriver.onEdt(() -> click(app.menuFileClose));

    // Each file is opened once; the native file reports the limit in a dialog titled Error, the
    // XML file in one titled Unknown error.
    for (File file : new File[] {big, bigXml}) {
      int frames = AppDriver.onEdt(() -> app.getFrameCount());
      AppDriver.onEdt(() -> app.doHandleOpenFile(file));
      AtomicReference<String> message = new AtomicReference<>();
      AppDriver.answer(file == big ? "Error" : "Unknown error", d -> {
        message.set(String.valueOf(AppDriver.find(d, JOptionPane.class, o -> true).getMessage()));
        AppDriver.press(d, "OK");
      });
      assertTrue(message.get().contains("2501") && message.get().contains("2500"), message.get());
      // The frame count taken before the open must be unchanged, so a refused model leaves no
      // window behind.
      assertEquals(frames, (int) AppDriver.onEdt(() -> app.getFrameCount()));
    }
  }

  @Test @Order(8)
  void aReplacedFileStaysWhenNothingIsWritten() throws Exception {
    // A file with the extension of the simulation data type is written with known text first, so
    // the chooser below picks an existing file.
    File results = dir.resolve("results." + JXApplication.GET_FILE_EXT(SimDataDoc.GET_FILE_TYPE_ID())).toFile();
    Files.writeString(results.toPath(), "kept");
    AppDriver.onEdt(() -> app.createNewDocumentFrame());               // a model with no stored node
    // The button action carries the shift modifier; a Save file as chooser and then a Save
    // document as: question follow, answered with the existing file and Yes.
    AppDriver.later(() -> app.handleButtonbarAction(new ButtonbarActionEvent(app, 5006, ActionEvent.SHIFT_MASK)));
    choose("Save file as", results);
    AppDriver.answer("Save document as:", d -> AppDriver.press(d, "Yes"));
    AppDriver.answer("Simulation error", d -> AppDriver.press(d, "OK")); // the run stops before writing
    // The old text is still there, so agreeing to replace the file did not remove it when the run
    // wrote nothing.
    assertEquals("kept", Files.readString(results.toPath()));
  }

  /** X, Y with their formulas and the edge X->Y, as the first case builds them. */
  private static void assertModel(ZalrelioFrame f) {
    RiskNode x = node(f, "X"), y = node(f, "Y");
    assertEquals("NORMAL(10; 2)", x.getFormulaString());
    assertEquals("PRODUCT(INPUT(1); 2)", y.getFormulaString());
    EdgeModel edge = top(f).getEdgeAt(0);
    assertEquals(x, edge.getInputNode());
    assertEquals(y, edge.getOutputNode());
    // Four nodes: X, Y and the two made by the alias action of the first case.
    assertEquals(4, top(f).getNodeCount());
    assertEquals(parameter, params(f).getParamNameAt(0));
    assertTrue(functions(f).containsFormulaKey(function));
  }

  private static ParameterSet params(ZalrelioFrame f) {
    // paramSet and fMaker are private in ZalrelioFrame, so both helpers read them through field.
    return (ParameterSet) field(f, "paramSet");
  }

  private static DefaultFormulaMaker functions(ZalrelioFrame f) {
    return (DefaultFormulaMaker) field(f, "fMaker");
  }

  /** A private field, as the model state is read. */
  private static Object field(ZalrelioFrame f, String name) {
    try {
      Field field = ZalrelioFrame.class.getDeclaredField(name);
      // setAccessible is needed for the private fields; any lookup or access failure becomes an
      // AssertionError, so the case fails with the cause attached.
      field.setAccessible(true);
      return field.get(f);
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  private static GraphModel top(ZalrelioFrame f) {
    return (GraphModel) f.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
  }

  private static RiskNode node(ZalrelioFrame f, String name) {
    // Returns the first node in list order for which isEgo holds and the name matches, casting
    // every node to RiskNode on the way; throws if none matches.
    for (Object n : top(f).getNodeList())
      if (((RiskNode) n).isEgo() && name.equals(((RiskNode) n).getName())) return (RiskNode) n;
    throw new AssertionError("no node " + name);
  }

  /** Opens the file as File > Open does and waits for its window. */
  private static ZalrelioFrame open(File file) {
    AppDriver.onEdt(() -> app.doHandleOpenFile(file));
    // Polls until a window is registered for the file, then fetches it again on the event thread.
    AppDriver.waitFor("window of " + file.getName(), () -> app.getZalrelioFrame(file) != null);
    return AppDriver.onEdt(() -> app.getZalrelioFrame(file));
  }

  private static ZalrelioFrame waitForFrame(String title) {
    AtomicReference<ZalrelioFrame> found = new AtomicReference<>();
    // Each poll scans all windows; if several carry the title, the last in frame order is kept,
    // and once set the reference ends the wait.
    AppDriver.waitFor("window " + title, () -> {
      for (int i = 0; i < app.getFrameCount(); i++)
        if (app.getFrameAt(i) instanceof ZalrelioFrame && title.equals(app.getFrameAt(i).getTitle()))
          found.set((ZalrelioFrame) app.getFrameAt(i));
      return found.get() != null;
    });
    return found.get();
  }

  /** Opens the File menu, as a user does, and picks the item. */
  private static void click(javax.swing.JMenuItem item) {
    app.menuFileSelected(null);
    item.doClick();
  }

  private static void choose(String title, File file) {
    AppDriver.answer(title, d -> {
      // The first JFileChooser in the dialog with that title gets the file and is approved, as its
      // approve button would do.
      JFileChooser chooser = AppDriver.find(d, JFileChooser.class, c -> true);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }
}
