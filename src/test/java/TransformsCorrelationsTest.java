/*
 * These tests drive the shared application through its menus as a user would. `open` builds a
 * document window holding given nodes and selects them all. `run` queues a menu click, answers
 * each dialog by title with a callback, and waits for the named result node to appear. One
 * application, started once with a temporary home folder, serves every test, and each test opens
 * fresh windows. The checks cover the transform results against hand-computed values, a dialog
 * closed by its window, and star correlations after a simulation run. They also cover Set linear
 * correlation, which must reach its target while keeping each column's values.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.statutils.SUtils;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.JTableFrame;
import com.zalrelio.toolbox.JXApplication;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import no.lorlalor.collections.DateParser;
import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.stochutils.StochasticObject;
import no.lorlalor.stochutils.calendar.UtilCalendar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Model › Transform and Correlation › Set/Create Correlation, run from the menus
 * on data nodes in a window opened as simulation results are, with their dialogs answered.
 */
class TransformsCorrelationsTest {

  /**
   * The home folder is static so the single application started in `start` can use it for the
   * whole class.
   */
  @TempDir static Path home;
  static ZalrelioApp app;
  /**
   * B is A reversed, so A + B is 11 in every row, the expected result of the multivariate sum and
   * the script.
   */
  static final double[] A = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
  static final double[] B = { 10, 9, 8, 7, 6, 5, 4, 3, 2, 1 };

  @BeforeAll
  static void start() {
    app = AppDriver.start(home);
  }

  static DataNode node(String name, double... values) {
    // Storage is sized exactly to the values, and `calcPercentiles` runs only once all of them are
    // stored.
    DataNode node = new DataNode(name, 1, 0, "DataIcon", new Point());
    node.allocateStorage(values.length);
    for (double v : values)
      node.storeValue(v);
    node.calcPercentiles();
    return node;
  }

  /** A window holding the nodes, all selected (Edit › Select All Nodes). */
  static ZalrelioFrame open(DataNode... nodes) {
    // The window is created and the selection made on the event thread, and the frame returned is
    // whichever became current after the new window opened.
    return AppDriver.onEdt(() -> {
      JXApplication.CREATE_NEW_DOCUMENT_FRAME(new Vector<>(List.of(nodes)));
      app.menuEditSelectAllNodes.doClick();
      return (ZalrelioFrame) app.getCurrentFrame();
    });
  }

  @SuppressWarnings("unchecked")
  static <T> T find(ZalrelioFrame frame, String name) {
    // The top graph's nodes are scanned in order and the first name match wins; null means not
    // found, which also serves as the wait condition in `run`.
    GraphModel top = (GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
    for (int i = 0; i < top.getNodeCount(); i++)
      if (top.getNodeAt(i).getName().equals(name))
        return (T) top.getNodeAt(i);
    return null;
  }

  /** Runs the item with the nodes selected, answers its dialogs in turn, and returns the new node. */
  static DataNode run(JMenuItem item, String result, DataNode[] nodes, Object... dialogs) {
    ZalrelioFrame frame = open(nodes);
    // The click is queued rather than awaited, since a dialog it opens may block until answered;
    // the answers below are given meanwhile.
    AppDriver.later(item::doClick);
    // The varargs alternate a dialog title and its answering callback, taken in pairs in the order
    // the dialogs appear.
    for (int i = 0; i < dialogs.length; i += 2) {
      @SuppressWarnings("unchecked") Consumer<JDialog> answer = (Consumer<JDialog>) dialogs[i + 1];
      AppDriver.answer((String) dialogs[i], answer);
    }
    // The result node is looked up in the window opened here, not the current frame, which may
    // have changed by then.
    AppDriver.waitFor(result, () -> find(frame, result) != null);
    return find(frame, result);
  }

  static double[] values(DataNode node) {
    // The array from `getNumbers` is cut to `getDataSize` entries, so any slots past the data size
    // stay out of comparisons.
    return Arrays.copyOf(node.getNumbers(), node.getDataSize());
  }

  /**
   * The search is depth-first in component order, so the list's indices match the order `ok` fills
   * them in; nested panels are searched too.
   */
  static List<JTextField> fields(Container c) {
    List<JTextField> list = new ArrayList<>();
    for (java.awt.Component k : c.getComponents()) {
      if (k instanceof JTextField) list.add((JTextField) k);
      if (k instanceof Container) list.addAll(fields((Container) k));
    }
    return list;
  }

  /** Fills the dialog's text fields in order (null leaves one as it is) and presses OK. */
  static Consumer<JDialog> ok(String... texts) {
    return d -> {
      List<JTextField> f = fields(d);
      for (int i = 0; i < texts.length; i++)
        if (texts[i] != null) f.get(i).setText(texts[i]);
      AppDriver.press(d, "OK");
    };
  }

  static Consumer<JDialog> sample(int type, String period) {
    return d -> {
      // The first combo box found gets the index, one of the dialog's type constants such as
      // AVERAGE or SUM.
      AppDriver.find(d, JComboBox.class, x -> true).setSelectedIndex(type);
      ok(period).accept(d);
    };
  }

  /** A formula dialog: the formula, suffix ".r", for filters the Delete mode. */
  static Consumer<JDialog> formula(String formula) {
    return d -> {
      AppDriver.find(d, JTextArea.class, x -> true).setText(formula);
      // The suffix field is told apart by its tooltip, and the suffix ".r" makes every formula
      // result named like "A.r".
      AppDriver.find(d, JTextField.class, x -> "Enter node name suffix here".equals(x.getToolTipText())).setText(".r");
      // Only filter dialogs get Delete filtered values pressed.
      if (d.getTitle().equals("Edit filter")) AppDriver.press(d, "Delete filtered values");
      AppDriver.press(d, "OK");
    };
  }

  @Test
  void transformData() throws Exception {
    DataNode r = run(app.menuTransformCenter, "A.ctr", new DataNode[] { node("A", A) });
    // The mean of 1 to 10 is 5.5, so centering gives 0 as the mean and 1 − 5.5 = −4.5 as the first
    // value.
    assertEquals(0.0, r.getMean(), 1e-12);
    assertEquals(-4.5, r.getDataAt(0), 1e-12);
    assertEquals(1.0, run(app.menuTransformStandardize, "A.std", new DataNode[] { node("A", A) }).getStandardDeviation(), 1e-12);
    // Two dialogs of the same title are answered with 0 and then 2, and the result is each value
    // halved, as when 0 is subtracted and 2 divides.
    r = run(app.menuTransformCustStandardize, "A.cstd", new DataNode[] { node("A", A) },
        "Custom standardize", ok("0"), "Custom standardize", ok("2"));
    assertArrayEquals(Arrays.stream(A).map(x -> x / 2).toArray(), values(r), 1e-12);
    // The forward means of 1..4 are 1, 1.5, 2, 2.5; backward from the end they are 10/4 = 2.5, 9/3
    // = 3, 7/2 = 3.5 and 4.
    assertArrayEquals(new double[] { 1, 1.5, 2, 2.5 }, values(run(app.menuTransformForwardCumMean, "C.fcm", new DataNode[] { node("C", 1, 2, 3, 4) })), 1e-12);
    assertArrayEquals(new double[] { 2.5, 3, 3.5, 4 }, values(run(app.menuTransformBackwardCumMean, "C.bcm", new DataNode[] { node("C", 1, 2, 3, 4) })), 1e-12);
    // A window of 3 over 1..10 gives eight averages, from (1+2+3)/3 = 2 up to (8+9+10)/3 = 9.
    assertArrayEquals(new double[] { 2, 3, 4, 5, 6, 7, 8, 9 },
        values(run(app.menuTransformMovingsample, "A.mov", new DataNode[] { node("A", A) }, "Moving sample options", sample(MovingsampleDLOG.AVERAGE, "3"))), 1e-12);
    // Sums over consecutive pairs: 1+2 = 3 up to 9+10 = 19.
    assertArrayEquals(new double[] { 3, 7, 11, 15, 19 },
        values(run(app.menuTransformDownsample, "A.down", new DataNode[] { node("A", A) }, "Downsample options", sample(DownsampleDLOG.SUM, "2"))), 1e-12);
    // Interpolating 1 and 3 with period 2 inserts their midpoint 2.
    assertArrayEquals(new double[] { 1, 2, 3 },
        values(run(app.menuTransformUpsample, "U.up", new DataNode[] { node("U", 1, 3) }, "Upsample options", sample(UpsampleDLOG.INTERPOLATE, "2"))), 1e-12);

    // Ten consecutive days are stored as millisecond times, starting at the parsed date.
    double[] days = new double[10];
    long day0 = DateParser.parseDate("2020-01-01").getTime();
    for (int i = 0; i < 10; i++) days[i] = day0 + i * UtilCalendar.MSEC_PR_DAY;
    ZalrelioFrame frame = open(node("D", days), node("A", A));
    AppDriver.later(app.menuTransformDatesample::doClick);
    // A step of 2 over the ten days keeps days 1, 3, 5, 7, 9, so A keeps 1, 3, 5, 7, 9, and D's
    // fifth value is the ninth day.
    AppDriver.answer("Datesample options", ok("2020-01-01", "2020-01-10", "2", "0", "0", "0"));
    AppDriver.waitFor("A.ds", () -> find(frame, "A.ds") != null);
    assertArrayEquals(new double[] { 1, 3, 5, 7, 9 }, values(find(frame, "A.ds")), 1e-12);
    assertEquals(days[8], AppDriver.<DataNode>onEdt(() -> find(frame, "D.ds")).getDataAt(4), 1e-3);

    assertArrayEquals(B, values(run(app.menuTransformSortDescending, "A.desc", new DataNode[] { node("A", A) })), 1e-12);
    // The MISSING value is dropped and the other two kept in order.
    assertArrayEquals(new double[] { 1, 3 }, values(run(app.menuTransformDeleteMissing, "M.nomis", new DataNode[] { node("M", 1, StochasticObject.MISSING, 3) })), 1e-12);
    // Merging concatenates the two 10-value nodes into 20 values.
    assertEquals(20, run(app.menuTransformMerge, "Merged", new DataNode[] { node("A", A), node("B", B) }).getDataSize());
    assertArrayEquals(Arrays.stream(A).map(x -> 2 * x).toArray(),
        values(run(app.menuTransformCustomUnivariate, "A.r", new DataNode[] { node("A", A) }, "Edit transformation", formula("PRODUCT(INPUT(1); 2)"))), 1e-12);
    double[] elevens = new double[10];
    Arrays.fill(elevens, 11);
    assertArrayEquals(elevens, values(run(app.menuTransformCustomMultivariate, "A.r", new DataNode[] { node("A", A), node("B", B) },
        "Edit transformation", formula("SUM(INPUT(1); INPUT(2))"))), 1e-12);
    // With Delete filtered values, the values for which x > 5 holds, 6 to 10, remain.
    assertArrayEquals(new double[] { 6, 7, 8, 9, 10 },
        values(run(app.menuTransformFilterUnivariate, "A.r", new DataNode[] { node("A", A) }, "Edit filter", formula("GT(INPUT(1); 5)"))), 1e-12);
    // The script dialog is accepted unchanged; its result named Sum matches A + B.
    assertArrayEquals(elevens, values(run(app.menuTransformUseScript, "Sum", new DataNode[] { node("A", A), node("B", B) }, "Use script", ok())), 1e-12);

    // Undo in the last window removes Sum, leaving only A and B.
    ZalrelioFrame last = AppDriver.front();
    AppDriver.onEdt(() -> app.menuEditUndo.doClick());                 // Edit › Undo
    assertNull(AppDriver.onEdt(() -> find(last, "Sum")));
    assertEquals(2, AppDriver.onEdt(() -> new GraphInfo((GraphModel) last.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH)).getNodeCount()));
  }

  @Test
  void dialogClosedByItsWindowAfterAnEarlierOkTransformsNothing() {
    // A first downsample is accepted with OK, so that closing the next dialog by its window shows
    // whether an earlier OK answer carries over.
    run(app.menuTransformDownsample, "A.down", new DataNode[] { node("A", A) }, "Downsample options", sample(DownsampleDLOG.SUM, "2"));
    ZalrelioFrame frame = open(node("A", A));
    AppDriver.later(app.menuTransformDownsample::doClick);
    AppDriver.answer("Downsample options", d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    assertNull(AppDriver.onEdt(() -> find(frame, "A.down")));
  }

  @Test
  void createAndSetCorrelations() throws Exception {
    AppDriver.onEdt(() -> app.createNewDocumentFrame());
    ZalrelioFrame frame = AppDriver.front();
    AppDriver.later(app.menuCorrCreateStar::doClick);
    // The answers are 3 and 0.5, giving Z0 to Z3 as a centre linked to three others: four nodes,
    // three edges.
    AppDriver.answer("Create star correlation", ok("3", "0.5"));
    AppDriver.waitFor("Z3", () -> find(frame, "Z3") != null);
    GraphInfo info = AppDriver.onEdt(() -> new GraphInfo((GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH)));
    assertEquals(4, info.getNodeCount());
    assertEquals(3, info.getEdgeCount());

    AppDriver.onEdt(() -> app.handleButtonbarAction(new ButtonbarActionEvent(app, 5001, 0)));     // Run, 1000 simulations
    // Results open in a new frame, and the model frame must show Ready before its nodes are
    // selected for the table.
    AppDriver.waitFor("results", () -> app.getCurrentFrame() instanceof ZalrelioFrame && app.getCurrentFrame() != frame);
    AppDriver.waitFor("Ready", () -> AppDriver.find(frame, JLabel.class, l -> "Ready".equals(l.getText())) != null);
    StringWriter text = new StringWriter();
    AppDriver.onEdt(() -> {
      app.menuEditSelectAllNodes.doClick();
      app.menuTablesCorr.doClick();                                     // Statistics › Tables › Correlations
      ((JTableFrame) app.getCurrentFrame()).doExportText(new PrintWriter(text));
    });
    // Row 0 and column 0 are labels. Z0 correlates 0.5 with each other node, and two outer nodes
    // correlate through Z0 at 0.5 · 0.5 = 0.25; the 0.1 tolerance allows for sampling error.
    String[] rows = text.toString().split("\n");                     // rows and columns Z0 ... Z3
    for (int i = 1; i <= 4; i++)
      for (int j = 1; j <= 4; j++)
        assertEquals(i == j ? 1.0 : i == 1 || j == 1 ? 0.5 : 0.25, Double.parseDouble(rows[i].split("\t")[j]), 0.1, rows[i]);

    // X is standard normal and Y normal with mean 5 and standard deviation 2, drawn independently
    // from a fixed seed.
    Random random = new Random(19);
    double[] x = new double[1000], y = new double[1000];
    for (int i = 0; i < 1000; i++) {
      x[i] = random.nextGaussian();
      y[i] = 5 + 2 * random.nextGaussian();
    }
    DataNode[] sources = { node("X", x), node("Y", y) };
    DataNode yc = run(app.menuCorrSetLinear, "Y.corr", sources, "Set linear correlation", (Consumer<JDialog>) d -> {
      // Cell (0, 2) is the X–Y target, since the table's column index runs one past the variable
      // index.
      AppDriver.find(d, JTable.class, t -> true).getModel().setValueAt("0.7", 0, 2);
      AppDriver.press(d, "OK");
    });
    DataNode xc = find(AppDriver.front(), "X.corr");
    assertEquals(0.7, SUtils.correlation(xc, yc), 0.05);
    // After sorting, each result equals its source exactly, so the values are only reordered and
    // each marginal distribution is kept.
    for (int j = 0; j < 2; j++) {
      double[] before = values(sources[j]), after = values(j == 0 ? xc : yc);
      Arrays.sort(before);
      Arrays.sort(after);
      assertArrayEquals(before, after, 0.0);
    }
  }

  /**
   * A target of -0.9 between all three is not positive definite. The balanced adjustment treats the
   * first and the last alike, so X-Y and Y-Z come out equal, and negative.
   */
  @Test
  void setCorrelationAdjustsATargetThatIsNotPositiveDefinite() {
    Random random = new Random(23);
    DataNode[] sources = new DataNode[3];
    for (int k = 0; k < 3; k++) {
      double[] v = new double[1000];
      for (int i = 0; i < 1000; i++)
        v[i] = random.nextGaussian();
      sources[k] = node("XYZ".substring(k, k + 1), v);
    }
    DataNode zc = run(app.menuCorrSetLinear, "Z.corr", sources, "Set linear correlation", (Consumer<JDialog>) d -> {
      TableModel m = AppDriver.find(d, JTable.class, t -> true).getModel();
      for (int i = 0; i < 3; i++)
        for (int j = i + 1; j < 3; j++)
          m.setValueAt("-0.9", i, j + 1);
      AppDriver.press(d, "OK");
    });
    ZalrelioFrame frame = AppDriver.front();
    DataNode xc = find(frame, "X.corr"), yc = find(frame, "Y.corr");
    // X–Y and Y–Z must agree to within 0.02.
    assertEquals(SUtils.correlation(xc, yc), SUtils.correlation(yc, zc), 0.02);
    assertTrue(SUtils.correlation(yc, zc) < 0);
  }
}
