/*
 * These tests check the discriminant and logistic regression frames. `node` fills a `DataNode`
 * with the given values, and `run` registers the nodes with a frame, computes, and returns the
 * exported text. Each test then checks that text together with the frame's getters. The
 * discriminant cases use `groups`, a fixed-seed pair of well separated clusters, once with
 * independent columns and once with collinear ones. The logistic cases use seeded probit-style
 * data, then a 0/2/1 response and a perfectly separated one.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.statutils.JDiscriminantFrame;
import com.zalrelio.statutils.JLogisticRegressionFrame;
import com.zalrelio.statutils.JStatTextFrame;
import com.zalrelio.statutils.Statutils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** The rules of the discriminant and logistic regression frames, on nodes built as the menu items hand them on. */
class StatAnalysisFramesTest {

  /**
   * Only 16 slots are allocated, fewer than the 200 or 300 values some tests pass, so values go in
   * through `safeStoreValue`; `trimStorage` is called once, after every value is stored.
   */
  static DataNode node(String name, double[] values) {
    DataNode node = new DataNode(name);
    node.allocateStorage(16);
    for (double v : values)
      node.safeStoreValue(v);
    node.trimStorage();
    return node;
  }

  /**
   * Owners must be added before `doStatistics`, and the text is exported only after it, so the
   * returned string is the full report, or just the error message that some tests compare exactly.
   */
  static String run(JStatTextFrame frame, DataNode... owners) {
    for (DataNode owner : owners)
      frame.addStatOwner(owner);
    frame.doStatistics();
    StringWriter text = new StringWriter();
    frame.doExportText(new PrintWriter(text));
    return text.toString();
  }

  /** X1, X2 with 100 rows around (0,0) in group 0 and 100 around (4,4) in group 1; sameX2 makes X2 a copy of X1. */
  static DataNode[] groups(boolean sameX2) {
    // The fixed seed makes the clusters, and so the rate and the end predictions checked below,
    // the same on every run.
    Random r = new Random(16);
    double[] x1 = new double[200], x2 = new double[200], g = new double[200];
    for (int i = 0; i < 200; i++) {
      // Rows 0 to 99 form group 0 and rows 100 to 199 group 1, and the 4·g shift puts group 1's
      // means four unit standard deviations away, so row 0 should classify as 0 and row 199 as 1.
      g[i] = i < 100 ? 0 : 1;
      x1[i] = 4 * g[i] + r.nextGaussian();
      // With `sameX2`, X2 equals X1 row by row, so the two variables are exactly collinear within
      // each group.
      x2[i] = sameX2 ? x1[i] : 4 * g[i] + r.nextGaussian();
    }
    return new DataNode[] { node("X1", x1), node("X2", x2), node("G", g) };
  }

  @Test
  void discriminantClassifiesSeparatedGroups() {
    // Both covariance choices run on the same data, and only the homoscedastic one is expected to
    // print linear discriminant functions.
    for (boolean homoscedastic : new boolean[] { true, false }) {
      JDiscriminantFrame frame = new JDiscriminantFrame("Discriminant analysis", null, null, Statutils.DISCRIMINANT_FRAME, homoscedastic);
      String text = run(frame, groups(false));
      assertTrue(frame.getClassificationRate() >= 0.95, text);
      // The rate must appear in the text exactly as `getClassificationRate` returns it, through
      // Java's default double-to-string form.
      assertTrue(text.contains("Correct classification rate = " + frame.getClassificationRate()), text);
      assertEquals(homoscedastic, text.contains("Linear discriminant functions"), text);
      int[] predicted = frame.getPredictedGroups();
      assertEquals(200, predicted.length);
      assertEquals(0, predicted[0]);
      assertEquals(1, predicted[199]);
    }
  }

  @Test
  void discriminantReportsSingularCovariance() {
    for (boolean homoscedastic : new boolean[] { true, false }) {
      JDiscriminantFrame frame = new JDiscriminantFrame("Discriminant analysis", null, null, Statutils.DISCRIMINANT_FRAME, homoscedastic);
      // With collinear columns, the whole export is the message alone, and no predictions or rate
      // are set.
      assertEquals("Covariance matrix is singular", run(frame, groups(true)));
      assertNull(frame.getPredictedGroups());
      assertTrue(Double.isNaN(frame.getClassificationRate()));
    }
  }

  @Test
  void logisticRegressionFitsSeededData() {
    Random r = new Random(16);
    double[] x = new double[300], y = new double[300];
    for (int i = 0; i < 300; i++) {
      x[i] = -5 + 10 * r.nextDouble();
      // y is 1 when x plus standard normal noise is positive, a probit model with slope 1 and
      // intercept 0; hence a logistic slope between 1 and 3 and an intercept near 0.
      y[i] = x[i] + r.nextGaussian() > 0 ? 1 : 0;
    }
    JLogisticRegressionFrame frame = new JLogisticRegressionFrame("Logistic regression", null, null, Statutils.LOGISTIC_REGRESSION_FRAME);
    String text = run(frame, node("x", x), node("y", y));
    double[] b = frame.getCoefficients();
    // a probit slope of 1 is a logistic slope of about 1.7
    assertTrue(b[1] > 1 && b[1] < 3, text);
    assertTrue(Math.abs(b[0]) < 0.5, text);
    assertFalse(text.contains("converge") || text.contains("run away"), text);
  }

  @Test
  void logisticRegressionRejectsOtherValuesAndSeparatedData() {
    JLogisticRegressionFrame frame = new JLogisticRegressionFrame("Logistic regression", null, null, Statutils.LOGISTIC_REGRESSION_FRAME);
    // The value 2 in the response is rejected before any fit, so the coefficients stay null.
    assertEquals("The second node must hold 0/1 values", run(frame, node("x", new double[] { 1, 2, 3 }), node("y", new double[] { 0, 2, 1 })));
    assertNull(frame.getCoefficients());

    frame = new JLogisticRegressionFrame("Logistic regression", null, null, Statutils.LOGISTIC_REGRESSION_FRAME);
    // Every x up to 3 has y = 0 and every x from 4 has y = 1, so the data are perfectly separated,
    // no finite maximum-likelihood fit exists, and the report must say the coefficients run away.
    String text = run(frame, node("x", new double[] { 1, 2, 3, 4, 5, 6 }), node("y", new double[] { 0, 0, 0, 1, 1, 1 }));
    assertTrue(text.contains("The coefficients run away"), text);
  }
}
