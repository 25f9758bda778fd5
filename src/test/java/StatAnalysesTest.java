/*
 * Builds model windows from seeded data nodes, runs statistics actions on them through menu items
 * or frame methods, and checks the text, nodes or coefficients they produce. model creates a
 * window with its nodes selected, run queues an action, answers its dialog when a title is given
 * and waits until a JStatTextFrame is current, and text exports that frame's text. Each case
 * builds its own windows, so no case depends on another's models; only the app, started once, is
 * shared.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.statutils.JLogisticRegressionFrame;
import com.zalrelio.statutils.JStatTextFrame;
import com.zalrelio.toolbox.JXApplication;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import no.lorlalor.graphs.GraphModel;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Statistics › Bootstrap tests, Cluster analysis, Discriminant analysis, Logistic regression, PLS
 * regression and Sequence count on seeded data nodes, through ZalrelioApp.main as the
 * program starts. The rules of the discriminant and logistic frames are in StatAnalysisFramesTest.
 */
class StatAnalysesTest {

  @TempDir static Path home;
  static ZalrelioApp app;

  @BeforeAll
  static void start() {
    // Starts the application once for all cases, in a temporary directory.
    app = AppDriver.start(home);
  }

  /** A new model window of the nodes, all selected with Edit › Select All Nodes, in this order. */
  static ZalrelioFrame model(DataNode... nodes) {
    return AppDriver.onEdt(() -> {
      JXApplication.CREATE_NEW_DOCUMENT_FRAME(new Vector<>(Arrays.asList(nodes)));
      app.menuEditSelectAllNodes.doClick();
      return (ZalrelioFrame) app.getCurrentFrame();
    });
  }

  /** Runs the action, answers its dialog and returns the result frame it opens. */
  static JStatTextFrame run(AppDriver.Action action, String dialog, Consumer<JDialog> answer) {
    // The action is queued with later so a dialog it opens can be answered here; with a null title
    // no dialog is awaited.
    AppDriver.later(action);
    if (dialog != null) AppDriver.answer(dialog, answer);
    // The wait ends when any result frame is current; callers cast it further, as the logistic
    // case does.
    AppDriver.waitFor("result frame", () -> app.getCurrentFrame() instanceof JStatTextFrame);
    return AppDriver.onEdt(() -> (JStatTextFrame) app.getCurrentFrame());
  }

  static JStatTextFrame run(JMenuItem item, String dialog, Consumer<JDialog> answer) {
    return run(item::doClick, dialog, answer);
  }

  static String text(JStatTextFrame frame) {
    StringWriter text = new StringWriter();
    // The export runs on the event thread and fills the StringWriter, whose text is read after the
    // call returns.
    AppDriver.onEdt(() -> frame.doExportText(new PrintWriter(text)));
    return text.toString();
  }

  static DataNode node(ZalrelioFrame model, String name) {
    GraphModel graph = (GraphModel) model.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
    for (int i = 0; i < graph.getNodeCount(); i++)
      if (graph.getNodeAt(i).getName().equals(name)) return (DataNode) graph.getNodeAt(i);
    throw new AssertionError("no node " + name);
  }

  static double[] gauss(Random r, int n, double mean, double sd) {
    double[] x = new double[n];
    for (int i = 0; i < n; i++) x[i] = mean + sd * r.nextGaussian();
    return x;
  }

  /** The one-sided P-value of the test that the item runs on the two samples, with 10000 resamples. */
  static double pValue(JMenuItem item, double[] first, double[] second) {
    model(StatAnalysisFramesTest.node("A", first), StatAnalysisFramesTest.node("B", second));
    // The dialog title is the menu item's text without its ellipsis, and OK accepts its defaults.
    String text = text(run(item, item.getText().replace("...", ""), d -> AppDriver.press(d, "OK")));
    // The value is the text after the first "P-value = " up to the next newline; a line "P-value =
    // 0.0012" gives 0.0012.
    return Double.parseDouble(text.split("P-value = ")[1].split("\n")[0]);
  }

  @Test
  void bootstrapTests() {
    // Seed 28 makes the samples repeatable: 20 draws from N(3, 1) against 200 from N(0, 1), two
    // samples of 200 with means 0 and 3, then standard deviations 1 and 3 for the variance tests,
    // each expected below 0.01.
    Random r = new Random(28);
    double[] n01 = gauss(r, 200, 0, 1);
    assertTrue(pValue(app.menuBootstrapSubSampleMeanTest, n01, gauss(r, 20, 3, 1)) < 0.01);
    assertTrue(pValue(app.menuBootstrapTwoSampleMeanTest, n01, gauss(r, 200, 3, 1)) < 0.01);
    double[] n03 = gauss(r, 200, 0, 3);
    assertTrue(pValue(app.menuBootstrapSubSampleVarTest, n01, n03) < 0.01);
    assertTrue(pValue(app.menuBootstrapTwoSampleVarTest, n01, n03) < 0.01);
  }

  /** Cluster settings: 2 clusters and the given action. */
  static void settings(JDialog d, int action) {
    // The field is found by its tooltip, and the first combo box picks the action by index.
    AppDriver.find(d, JTextField.class, f -> f.getToolTipText().startsWith("Enter the number of clusters")).setText("2");
    AppDriver.find(d, JComboBox.class, c -> true).setSelectedIndex(action);
    AppDriver.press(d, "OK");
  }

  @Test
  void clustersMakeMembershipAndSplitNodes() {
    Random r = new Random(28);
    double[] x = new double[100], y = new double[100];
    // Rows 0 to 49 lie near (0, 0) and rows 50 to 99 near (10, 10), so two clusters split the rows
    // at 50.
    for (int i = 0; i < 100; i++) {
      x[i] = (i < 50 ? 0 : 10) + r.nextGaussian();
      y[i] = (i < 50 ? 0 : 10) + r.nextGaussian();
    }
    ZalrelioFrame model = model(StatAnalysisFramesTest.node("X", x), StatAnalysisFramesTest.node("Y", y));
    run(app.menuClusterKMeans, "Cluster settings", d -> settings(d, 1));       // Create membership node
    DataNode cluster = node(model, "Cluster");
    assertEquals(100, cluster.getDataSize());
    // Every row carries the label of its half, compared with rows 0 and 50, and the two labels
    // differ.
    for (int i = 0; i < 100; i++)
      assertEquals(cluster.getDataAt(i < 50 ? 0 : 50), cluster.getDataAt(i));
    assertNotEquals(cluster.getDataAt(0), cluster.getDataAt(50));

    model = model(StatAnalysisFramesTest.node("X", x), StatAnalysisFramesTest.node("Y", y));
    run(app.menuClusterAgglomerative, "Cluster settings", d -> settings(d, 2)); // Split data into clusters
    for (String name : new String[] {"X.k0", "X.k1", "Y.k0", "Y.k1"}) {
      DataNode part = node(model, name);
      assertEquals(50, part.getDataSize(), name);
      // Each part holds one half, 50 rows, with all values on one side of 5, midway between the
      // group means.
      assertTrue(part.getMaximum() < 5 || part.getMinimum() > 5, name);
    }
    // Since < binds tighter than !=, this reads (k0 max < 5) != (k1 max < 5): X.k0 and X.k1 hold
    // different halves.
    assertTrue(node(model, "X.k0").getMaximum() < 5 != node(model, "X.k1").getMaximum() < 5);
  }

  @Test
  void closingClusterSettingsAfterAnAcceptedOneRunsNothing() {
    double[] x = {0, 1, 0, 1, 9, 10, 9, 10};
    model(StatAnalysisFramesTest.node("X", x));
    // A first run on its own model is accepted, so the dialog closed below follows an accepted
    // one.
    run(app.menuClusterKMeans, "Cluster settings", d -> settings(d, 1));
    ZalrelioFrame model = model(StatAnalysisFramesTest.node("X", x));
    AppDriver.later(app.menuClusterKMeans::doClick);
    // The dialog is closed through a window-closing event, not through a button.
    AppDriver.answer("Cluster settings", d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
    GraphModel graph = (GraphModel) model.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
    // The second window still holds only X, so no membership node was added.
    assertEquals(1, (int) AppDriver.onEdt(() -> graph.getNodeCount()));
  }

  @Test
  void discriminantWithShiftStoresPredictedGroups() {
    DataNode[] nodes = StatAnalysisFramesTest.groups(false);
    // One more row is appended to each node, a missing value in the first and zeros in the other
    // two.
    nodes[0].safeStoreMissing();                                               // row 200 is skipped
    nodes[1].safeStoreValue(0);
    nodes[2].safeStoreValue(0);
    ZalrelioFrame model = model(nodes);
    run(() -> {
      // doClick cannot carry a modifier, so each listener of the menu item gets an event with
      // SHIFT_MASK set.
      for (ActionListener l : app.menuDiscriminantHomoscedastic.getActionListeners())
        l.actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, "", ActionEvent.SHIFT_MASK));
    }, null, null);
    DataNode predicted = node(model, "Predicted group");
    // The predicted node keeps all 201 rows, missing where the input was missing; rows 0 and 199
    // fall in groups 0 and 1.
    assertEquals(201, predicted.getDataSize());
    assertEquals(0, predicted.getDataAt(0));
    assertEquals(1, predicted.getDataAt(199));
    assertTrue(predicted.hasMissingValueAt(200));
  }

  @Test
  void logisticRegressionTakesXThenY() {
    Random r = new Random(28);
    double[] x = new double[300], y = new double[300];
    for (int i = 0; i < 300; i++) {
      x[i] = -5 + 10 * r.nextDouble();
      // y is 1 when x plus unit normal noise is positive, so x, spread from -5 to 5, predicts y
      // well.
      y[i] = x[i] + r.nextGaussian() > 0 ? 1 : 0;
    }
    model(StatAnalysisFramesTest.node("x", x), StatAnalysisFramesTest.node("y", y));
    // No dialog is answered; the frame is cast to read its coefficients, and its exported text
    // serves as the failure message.
    JLogisticRegressionFrame frame = (JLogisticRegressionFrame) run(app.menuStatisticsLogitRegression, null, null);
    assertNotNull(frame.getCoefficients(), text(frame));
  }

  @Test
  void plsWeighsTheRealPredictorMore() {
    Random r = new Random(28);
    double[] x1 = gauss(r, 100, 0, 1), x2 = gauss(r, 100, 0, 1), y = gauss(r, 100, 0, 0.1);
    // y is twice x1 plus small noise and x2 is unrelated, so x1 should get the larger loading
    // weight.
    for (int i = 0; i < 100; i++) y[i] += 2 * x1[i];
    ZalrelioFrame model = model(StatAnalysisFramesTest.node("x1", x1), StatAnalysisFramesTest.node("x2", x2),
        StatAnalysisFramesTest.node("y", y));
    String text = text(run(() -> model.doPLSRegression(0), "PLS regression", d -> AppDriver.press(d, "OK")));
    String[] lines = text.split("\n");                                          // Loading weights: x1, x2
    // The first tab-separated field of the second and third exported lines are compared by
    // absolute value.
    assertTrue(Math.abs(Double.parseDouble(lines[1].split("\t")[0]))
        > Math.abs(Double.parseDouble(lines[2].split("\t")[0])), text);
  }

  @Test
  void sequenceCount() {
    // The expected counts fit runs of nonzero values: rows 1 and 2 make one run of length 2, row 4
    // one of length 1.
    ZalrelioFrame model = model(StatAnalysisFramesTest.node("S", new double[] {0, 1, 1, 0, 1, 0}));
    String text = text(run(model::doSequenceCount, null, null));
    assertTrue(text.contains("# sequences of length 1: 1\n") && text.contains("# sequences of length 2: 1\n"), text);
    // T is nonzero in rows 0 to 2 and U only in row 2, so each run reaches the last row.
    model = model(StatAnalysisFramesTest.node("T", new double[] {2, 2, 2}), StatAnalysisFramesTest.node("U", new double[] {0, 0, 7}));
    text = text(run(model::doSequenceCount, null, null));                     // runs open at the end
    assertTrue(text.contains("Start = 0, Stop = 2, Length = 3\n") && text.contains("Start = 2, Stop = 2, Length = 1\n"), text);
  }
}
