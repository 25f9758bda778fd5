/*
 * Drives the whole application through AppDriver, with Swing work run on the event thread.
 * `buildAndRun` builds a three-node model with toolbar buttons, a node drop and the node table. It
 * then runs the model and waits both for a new result window and for the model's counter to read
 * Ready again. The static fields share the application, the model and result windows and the
 * result nodes X, Y and N among all tests, so each test assumes this setup has finished. Helpers
 * select nodes, call menu listeners while counting new frames, answer file dialogs, and read table
 * text or exported bytes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.objects.SimDataDoc;
import com.zalrelio.statutils.JCorrTableFrame;
import com.zalrelio.statutils.JStatPlotFrame;
import com.zalrelio.statutils.JStatisticsPlot;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.statutils.Statutils;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;
import com.zalrelio.toolbox.JXFrame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import no.lorlalor.commodities.GOR;
import no.lorlalor.commodities.GORFromFile;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.mcmc.impl.LOGNORMAL2Proposal;
import no.lorlalor.stochutils.StochasticObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Simulation and its results: a model built through the program, X =
 * NORMAL(10; 2), Y = 2X and N = ITERATION(), run from the toolbar; the Statistics menu on the
 * result window, and the exports.
 */
class SimulationTest {

  /**
   * One temporary directory serves the whole class as the application's home and as the target of
   * every export and save.
   */
  @TempDir static Path home;
  static ZalrelioApp app;
  static ZalrelioFrame model, results;
  static DataNode x, y, n;

  @BeforeAll
  static void buildAndRun() throws Exception {
    app = AppDriver.start(home);
    AppDriver.onEdt(() -> {
      app.createNewDocumentFrame();
      // The toolbar button 2001 is pressed three times, giving the three nodes that receive the
      // names and functions below.
      for (int i = 0; i < 3; i++)
        app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      model = (ZalrelioFrame) app.getCurrentFrame();
      GraphModel top = model.getGraph();
      // Node 0 becomes X and node 1 becomes Y. Dropping X onto Y gives Y the input that INPUT(1)
      // reads, which makes Y = 2X.
      RiskNode a = (RiskNode) top.getNodeAt(0), b = (RiskNode) top.getNodeAt(1);
      model.graphCanvasDropActionPerformed(new GraphDropActionEvent(model, b, new Object[] {a},
          GraphDropActionEvent.NODE_TARGET, 0));
      app.menuEditSelectAllNodes.doClick();                             // Model > Node Table
      app.menuModelNodeTable.doClick();
      RiskNodeTableFrame table = (RiskNodeTableFrame) app.getCurrentFrame();
      TableModel m = AppDriver.find(table, JTable.class, t -> true).getModel();
      String[][] cells = { {"X", "NORMAL(10; 2)"}, {"Y", "PRODUCT(INPUT(1); 2)"}, {"N", "ITERATION()"} };
      // The table's row order may differ from the graph's node order, so each row looks up its
      // node's graph index to pick the name and function.
      for (int r = 0; r < 3; r++) {
        int i = top.getNodeIndex(table.getRiskNodeAt(r));
        m.setValueAt(cells[i][0], r, column(m, "Name"));
        m.setValueAt(cells[i][1], r, column(m, "Function"));
      }
      // The model window is brought to front first so that Run acts on it.
      model.selectJXFrame();
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 5001, 0));  // Run
    });
    // The run is asynchronous, so the test waits until the current frame is a ZalrelioFrame other
    // than the model.
    AppDriver.waitFor("result window", () -> app.getCurrentFrame() instanceof ZalrelioFrame && app.getCurrentFrame() != model);
    results = AppDriver.front();
    // The result window can appear before the run has finished, so the counter's return to Ready
    // is awaited as well.
    waitReady(model);
    x = node(results, "X");
    y = node(results, "Y");
    n = node(results, "N");
  }

  static int column(TableModel m, String name) {
    // The column is found by its header text; a missing header fails the test with AssertionError.
    for (int c = 0; c < m.getColumnCount(); c++)
      if (m.getColumnName(c).equals(name)) return c;
    throw new AssertionError("no column " + name);
  }

  static DataNode node(ZalrelioFrame f, String name) {
    GraphModel g = f.getGraph();
    for (int i = 0; i < g.getNodeCount(); i++)
      if (g.getNodeAt(i).getName().equals(name)) return (DataNode) g.getNodeAt(i);
    throw new AssertionError("no node " + name);
  }

  /** The run has ended when the model window's counter reads Ready again. */
  static void waitReady(ZalrelioFrame f) {
    // The wait is over once any JLabel in the frame shows the text Ready.
    AppDriver.waitFor("Ready", () -> AppDriver.find(f, JLabel.class, l -> "Ready".equals(l.getText())) != null);
  }

  /** Brings the window to front and selects the nodes on its canvas. */
  static void select(ZalrelioFrame f, DataNode... nodes) {
    f.selectJXFrame();
    JGraphCanvas canvas = AppDriver.find(f, JGraphCanvas.class, c -> true);
    canvas.clearIconSelection();
    for (DataNode d : nodes) canvas.selectIconOwner(d);
  }

  /** Selects the nodes and chooses the menu item, with the modifiers held; returns the number of frames it opened. */
  static int click(JMenuItem item, int modifiers, DataNode... nodes) {
    // Listeners are called directly rather than through doClick so the event can carry modifiers
    // such as SHIFT_MASK. The new frames are counted as the difference in frame count before and
    // after.
    return AppDriver.onEdt(() -> {
      select(results, nodes);
      int before = app.getFrameCount();
      for (ActionListener l : item.getActionListeners())
        l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getText(), modifiers));
      return app.getFrameCount() - before;
    });
  }

  static JXFrame click(JMenuItem item, DataNode... nodes) {
    // This form requires exactly one new frame and returns it as the current frame.
    assertEquals(1, click(item, 0, nodes), item.getText());
    return AppDriver.onEdt(() -> app.getCurrentFrame());
  }

  /** The plot frame that the item opens, checked for its frame type. */
  static void plot(JMenuItem item, int frameType, DataNode... nodes) {
    JXFrame f = click(item, nodes);
    assertTrue(f instanceof JStatPlotFrame, item.getText());
    assertEquals(frameType, ((JStatPlotFrame) f).getFrameTypeID(), item.getText());
  }

  /** Chooses the export item with the front frame and answers the file chooser with the file; waits for its first bytes. */
  static byte[] export(JXFrame front, JMenuItem item, File file) throws Exception {
    AppDriver.onEdt(() -> front.selectJXFrame());
    // The click is queued with later() because the file chooser is modal and would otherwise block
    // this thread. The File menu's selection handler runs first, as opening the menu would.
    AppDriver.later(() -> { app.menuFileSelected(null); item.doClick(); });
    choose("Save file as", file);
    // The file can appear before it is fully written, so the test waits for more than 16 bytes and
    // then another 500 ms before reading it.
    AppDriver.waitFor(file.getName(), () -> file.length() > 16);
    AppDriver.sleep(500);
    return Files.readAllBytes(file.toPath());
  }

  static void choose(String title, File file) {
    AppDriver.answer(title, d -> {
      JFileChooser chooser = AppDriver.find(d, JFileChooser.class, c -> true);
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
  }

  static boolean starts(byte[] b, int... sig) {
    for (int i = 0; i < sig.length; i++)
      if (b.length <= i || (b[i] & 0xff) != sig[i]) return false;
    return true;
  }

  static String text(JTableFrame frame) {
    StringWriter s = new StringWriter();
    // The frame writes its table as tab-separated text into a StringWriter on the event thread.
    AppDriver.onEdt(() -> frame.doExportText(new PrintWriter(s)));
    return s.toString();
  }

  /** The number in the row and column of a tab-separated table text. */
  static String cell(String text, String row, String column) {
    String[] lines = text.split("\n");
    int c = Arrays.asList(lines[0].split("\t")).indexOf(column);
    for (String line : lines)
      if (line.startsWith(row + "\t")) return line.split("\t")[c].trim();
    throw new AssertionError("no row " + row);
  }

  @Test
  void runGivesResultWindowWithStatistics() throws Exception {
    assertEquals(3, results.getGraph().getNodeCount());
    for (DataNode d : new DataNode[] {x, y, n})
      assertEquals(1000, d.getDataSize());
    assertEquals(1.0, n.getMinimum());
    assertEquals(1000.0, n.getMaximum());
    // N therefore runs from 1 to 1000 in order.
    for (int i = 0; i < 1000; i++)                                     // ITERATION() is the iteration
      assertEquals(i + 1, n.getDataAt(i));
    assertEquals(0.0, n.getBase());
    assertTrue(results.isDirty());

    AppDriver.onEdt(() -> { results.selectJXFrame(); app.menuEditSelectAllNodes.doClick(); app.menuTablesSummary.doClick(); });
    JSummaryTableFrame summary = (JSummaryTableFrame) AppDriver.onEdt(() -> app.getCurrentFrame());
    String s = text(summary);
    // With a standard deviation of 2, the standard error of X's mean over 1000 draws is 2/√1000 ≈
    // 0.063, so 0.25 is about four standard errors. Y = 2X has twice that, which gives the 0.5
    // tolerance.
    assertEquals(20, Double.parseDouble(cell(s, "Y", "Mean")), 0.5);
    assertEquals(10, Double.parseDouble(cell(s, "X", "Mean")), 0.25);

    File txt = home.resolve("summary.txt").toFile();                   // File > Export > As TXT-file...
    String exported = new String(export(summary, app.menuExportTXT, txt));
    assertTrue(exported.contains("Mean\t"), exported);
  }

  @Test
  void stopDuringRunOpensNoResultWindow() throws Exception {
    // The counter and the count field are located by their current texts, Ready and 1000.
    JLabel counter = AppDriver.find(model, JLabel.class, l -> "Ready".equals(l.getText()));
    JTextField sims = AppDriver.find(model, JTextField.class, t -> "1000".equals(t.getText()));
    PropertyChangeListener slow = ev -> {                              // a slow repaint of "Ready" when Stop sets it
      if ("Ready".equals(ev.getNewValue()) && SwingUtilities.isEventDispatchThread()) AppDriver.sleep(300);
    };
    int before = AppDriver.onEdt(() -> {
      // Ten million simulations keep the run going long enough for Stop to arrive while it is
      // still counting.
      sims.setText("10000000");
      model.selectJXFrame();
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 5001, 0));  // Run
      return app.getFrameCount();
    });
    // A counter showing only digits means the run is in progress.
    AppDriver.waitFor("counter", () -> counter.getText().matches("\\d+"));
    AppDriver.onEdt(() -> {
      counter.addPropertyChangeListener("text", slow);
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 5005, 0));  // Stop
      // The listener is removed and the count restored to 1000 so that later tests find the field
      // and run at their usual size.
      counter.removePropertyChangeListener("text", slow);
      sims.setText("1000");
    });
    for (Thread t : Thread.getAllStackTraces().keySet())                // the run ends
      if (t.getClass().getSimpleName().equals("SimulationRunner")) t.join(60000);
    // A stopped run must leave the number of frames as it was before Run.
    assertEquals(before, (int) AppDriver.onEdt(() -> app.getFrameCount()));
  }

  @Test
  void runAndSaveWritesTextAndXml() throws Exception {
    BitSet tables = new BitSet();                                      // what SimDataDocDLOG chooses
    tables.set(SimDataDoc.SUMMARY_TABLE1);
    // Only the first summary table is chosen among the results to save.
    SimDataDoc.SET_RESULT_BITS(tables);
    for (String name : new String[] {"results.txt", "results.xml"}) {
      File file = home.resolve(name).toFile();
      // Button 5006 with a file runs the model and saves the results to that file. One .txt and
      // one .xml file are written in turn, each waited for until Ready.
      AppDriver.onEdt(() -> model.doRun(new ButtonbarActionEvent(app, 5006, 0), file));
      waitReady(model);
      String saved = Files.readString(file.toPath());
      assertTrue(saved.contains("X") && saved.contains("Y"), saved);
    }
    File xml = home.resolve("results.xml").toFile();                   // Import > XML-file
    // The saved XML is imported through the File menu, and the chooser titled "Open file" is
    // answered with it.
    AppDriver.later(() -> { app.menuFileSelected(null); app.menuImportXML.doClick(); });
    choose("Open file", xml);
    // The imported window is recognised by its title, the file name, and each node in it must hold
    // all 1000 values.
    AppDriver.waitFor("window of results.xml", () -> "results.xml".equals(app.getCurrentFrame().getTitle()));
    ZalrelioFrame imported = AppDriver.front();
    for (String name : new String[] {"X", "Y", "N"})
      assertEquals(1000, node(imported, name).getDataSize());
  }

  @Test
  void regeneratedDataNodePassesMissingValueOn() {
    ZalrelioFrame m = AppDriver.onEdt(() -> {
      // D holds three stored values, one of them MISSING.
      DataNode d = new DataNode("D", 1, 0, "DataIcon", new Point());
      d.allocateStorage(3);
      for (double v : new double[] {1, StochasticObject.MISSING, 3}) d.storeValue(v);
      d.setRegenerateValue(true);                                       // a stored value drawn at each use
      JXApplication.CREATE_NEW_DOCUMENT_FRAME(new Vector<>(List.of(d)));
      ZalrelioFrame f = (ZalrelioFrame) app.getCurrentFrame();
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 2006, 0));  // Minus = -D
      GraphModel top = f.getGraph();
      // The new frame has D at index 0 and Minus at index 1, so dropping D onto node 1 makes Minus
      // read D.
      f.graphCanvasDropActionPerformed(new GraphDropActionEvent(f, top.getNodeAt(1), new Object[] {d},
          GraphDropActionEvent.NODE_TARGET, 0));
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 5001, 0));  // Run
      return f;
    });
    AppDriver.waitFor("result window", () -> app.getCurrentFrame() instanceof ZalrelioFrame && app.getCurrentFrame() != m);
    waitReady(m);
    DataNode minus = node(AppDriver.front(), "Minus");
    // Every result must be the negative of a stored value or MISSING, and at least one MISSING
    // must reach Minus.
    assertTrue(minus.getMissingValueCount() > 0);
    for (int i = 0; i < minus.getDataSize(); i++)
      assertTrue(Arrays.asList(-1.0, -3.0, StochasticObject.MISSING).contains(minus.getDataAt(i)), "" + minus.getDataAt(i));
  }

  @Test
  void distributionAndConvergencePlotsOpen() {
    plot(app.menuStatisticsSCurve, Statutils.SCURVE_FRAME, y);
    plot(app.menuStatisticsHistogram, Statutils.HISTOGRAM_FRAME, y);
    plot(app.menuStatisticsDensityPlot, Statutils.DENSITYPLOT_FRAME, y);
    plot(app.menuStatisticsTimeseries, Statutils.TIMESERIES_FRAME, y);
    // With Shift held, two selected nodes open two S-curve frames; without it they share one
    // frame.
    assertEquals(2, click(app.menuStatisticsSCurve, ActionEvent.SHIFT_MASK, x, y));
    assertEquals(1, click(app.menuStatisticsSCurve, 0, x, y));
    plot(app.menuConvergenceMean, Statutils.CONV_MEAN_FRAME, y);
    plot(app.menuConvergenceMinMax, Statutils.CONV_MINMAX_FRAME, y);
  }

  @Test
  void percentileConvergenceOfFewValuesPaints() {
    for (JMenuItem item : new JMenuItem[] {app.menuConvergenceFract, app.menuConvergenceInvFract})
      AppDriver.onEdt(() -> {
        // Each frame holds a single node of only five values. The plot is painted into a 400×300
        // off-screen image, and the test passes if painting completes.
        JXApplication.CREATE_NEW_DOCUMENT_FRAME(new Vector<>(Arrays.asList(StatAnalysisFramesTest.node("F", new double[] {1, 2, 3, 4, 5}))));
        app.menuEditSelectAllNodes.doClick();
        for (ActionListener l : item.getActionListeners())
          l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "", 0));
        JStatisticsPlot plot = AppDriver.find(app.getCurrentFrame(), JStatisticsPlot.class, p -> true);
        plot.setSize(400, 300);
        plot.paint(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
      });
  }

  @Test
  void relationPlotsAndChartsOpen() {
    plot(app.menuStatisticsScatterPlot, Statutils.SCATTER_FRAME, x, y);
    plot(app.menuStatisticsRegression, Statutils.REGRESSION_FRAME, x, y);
    plot(app.menuStatisticsFormPlot, Statutils.FORM_FRAME, x, y);
    plot(app.menuStatisticsTimeseries2d, Statutils.TIMESERIES2D_FRAME, x, y);
    plot(app.menuChartsLineChart, Statutils.LINE_FRAME, x, y);
    plot(app.menuChartsHBarChart, Statutils.HBAR_FRAME, x, y);
    plot(app.menuChartsVBarChart, Statutils.VBAR_FRAME, x, y);

    int before = AppDriver.onEdt(() -> { select(results, x, y, n); return app.getFrameCount(); });
    // The click is queued because the Error dialog is modal; the test presses OK and then checks
    // that no frame was opened.
    AppDriver.later(app.menuStatisticsScatterPlot::doClick);             // three nodes: refused
    AppDriver.answer("Error", d -> AppDriver.press(d, "OK"));
    assertEquals(before, (int) AppDriver.onEdt(() -> app.getFrameCount()));
  }

  @Test
  void tablesOpenAndCorrelationOfXAndYIsOne() {
    for (JMenuItem item : new JMenuItem[] {app.menuTablesRawData, app.menuTablesSortAscData, app.menuTablesSortDescData,
        app.menuTablesIndex, app.menuTablesRank, app.menuTablesCov, app.menuTablesLogCorr, app.menuTablesRankCorr})
      assertTrue(click(item, x, y) instanceof JTableFrame, item.getText());
    JCorrTableFrame corr = (JCorrTableFrame) click(app.menuTablesCorr, x, y);
    // Y is exactly 2X, so their correlation prints as 1.000.
    assertEquals("1.000", cell(text(corr), "X", "Y"));
  }

  @Test
  void logCorrelationUsesTheRowsBothNodesHave() {
    JTableFrame table = AppDriver.onEdt(() -> {
      // A has four values and B three. Over the three rows both have, the logs of 1, 2 and 4 are
      // identical, which gives 1.000.
      JXApplication.CREATE_NEW_DOCUMENT_FRAME(new Vector<>(Arrays.asList(StatAnalysisFramesTest.node("A", new double[] {1, 2, 4, 8}),
          StatAnalysisFramesTest.node("B", new double[] {1, 2, 4}))));
      app.menuEditSelectAllNodes.doClick();
      for (ActionListener l : app.menuTablesLogCorr.getActionListeners())
        l.actionPerformed(new ActionEvent(app.menuTablesLogCorr, ActionEvent.ACTION_PERFORMED, "", 0));
      return (JTableFrame) app.getCurrentFrame();
    });
    assertEquals("1.000", cell(text(table), "A", "B"));
  }

  @Test
  void rankCorrelationOfManyEqualValuesIsOne() {
    // A and B are the same 50,000 values, so their ranks agree and the rank correlation prints as
    // 1.000.
    double[] v = new double[50000];
    for (int i = 0; i < v.length; i++) v[i] = i;
    JTableFrame table = AppDriver.onEdt(() -> {
      JXApplication.CREATE_NEW_DOCUMENT_FRAME(new Vector<>(Arrays.asList(StatAnalysisFramesTest.node("A", v),
          StatAnalysisFramesTest.node("B", v))));
      app.menuEditSelectAllNodes.doClick();
      for (ActionListener l : app.menuTablesRankCorr.getActionListeners())
        l.actionPerformed(new ActionEvent(app.menuTablesRankCorr, ActionEvent.ACTION_PERFORMED, "", 0));
      return (JTableFrame) app.getCurrentFrame();
    });
    assertEquals("1.000", cell(text(table), "A", "B"));
  }

  @Test
  void lognormal2ProposalOfZeroScaleStaysAtTheOldValue() {
    LOGNORMAL2Proposal q = new LOGNORMAL2Proposal(0);
    // With scale 0, the conditional of a value proposed from 2.0, taken back at 2.0, has to be
    // exactly 1.0.
    assertEquals(1.0, q.conditional(q.next(2.0), 2.0));
  }

  @Test
  void gorOfMissingFileFailsToItsCaller() {
    GOR gor = new GORFromFile(null, home.resolve("no-such-gor.txt").toString(), 1, null, new double[4][1], null);
    // Initialising from a path that does not exist has to throw a RuntimeException to the caller.
    assertThrows(RuntimeException.class, gor::initializeGOR);
  }

  @Test
  void modelWindowExportsGraphics() throws Exception {
    // Each export is checked by the file's leading bytes: %PDF- for PDF, 0x89 PNG for PNG, %!PS
    // for EPS, GIF8 for GIF, FF D8 FF for JPEG and D7 CD C6 9A for a placeable WMF.
    Object[][] formats = {
      {app.menuExportPDF, "pdf", new int[] {'%', 'P', 'D', 'F', '-'}},
      {app.menuExportPNG, "png", new int[] {0x89, 'P', 'N', 'G'}},
      {app.menuExportEPS, "eps", new int[] {'%', '!', 'P', 'S'}},
      {app.menuExportGIF, "gif", new int[] {'G', 'I', 'F', '8'}},
      {app.menuExportJPG, "jpg", new int[] {0xFF, 0xD8, 0xFF}},
      {app.menuExportWMF, "wmf", new int[] {0xD7, 0xCD, 0xC6, 0x9A}}};
    for (Object[] f : formats) {
      byte[] b = export(model, (JMenuItem) f[0], home.resolve("model." + f[1]).toFile());
      // When the check fails, the message shows the file's first four bytes.
      assertTrue(starts(b, (int[]) f[2]), f[1] + ": " + Arrays.toString(Arrays.copyOf(b, 4)));
    }
    // SVG is text, so the check looks for an svg element rather than leading bytes.
    String svg = new String(export(model, app.menuExportSVG, home.resolve("model.svg").toFile()));
    assertTrue(svg.contains("<svg"), svg);
  }
}
