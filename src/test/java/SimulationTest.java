import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.statutils.JCorrTableFrame;
import com.zalrelio.statutils.JSummaryTableFrame;
import com.zalrelio.toolbox.ButtonbarActionEvent;
import com.zalrelio.toolbox.JXFrame;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.rendering.JGraphCanvas;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Simulation and its results (jobs 16, 24-27, 7, 8): a model built through the program, X =
 * NORMAL(10; 2), Y = 2X and N = ITERATION(), run from the toolbar; the Statistics menu on the
 * result window, and the exports.
 */
class SimulationTest {

  static Path home;
  static ZalrelioApp app;
  static ZalrelioFrame model, results;
  static DataNode x, y, n;

  @BeforeAll
  static void buildAndRun() throws Exception {
    home = Files.createTempDirectory("simulation");
    app = AppDriver.start(home);
    AppDriver.onEdt(() -> {
      app.createNewDocumentFrame();
      for (int i = 0; i < 3; i++)
        app.handleButtonbarAction(new ButtonbarActionEvent(app, 2001, 0));
      model = (ZalrelioFrame) app.getCurrentFrame();
      GraphModel top = model.getGraph();
      RiskNode a = (RiskNode) top.getNodeAt(0), b = (RiskNode) top.getNodeAt(1);
      model.graphCanvasDropActionPerformed(new GraphDropActionEvent(model, b, new Object[] {a},
          GraphDropActionEvent.NODE_TARGET, 0));
      app.menuEditSelectAllNodes.doClick();                             // Model > Node Table
      app.menuModelNodeTable.doClick();
      RiskNodeTableFrame table = (RiskNodeTableFrame) app.getCurrentFrame();
      TableModel m = AppDriver.find(table, JTable.class, t -> true).getModel();
      String[][] cells = { {"X", "NORMAL(10; 2)"}, {"Y", "PRODUCT(INPUT(1); 2)"}, {"N", "ITERATION()"} };
      for (int r = 0; r < 3; r++) {
        int i = top.getNodeIndex(table.getRiskNodeAt(r));
        m.setValueAt(cells[i][0], r, column(m, "Name"));
        m.setValueAt(cells[i][1], r, column(m, "Function"));
      }
      model.selectJXFrame();
      app.handleButtonbarAction(new ButtonbarActionEvent(app, 5001, 0));  // Run
    });
    AppDriver.waitFor("result window", () -> app.getCurrentFrame() instanceof ZalrelioFrame && app.getCurrentFrame() != model);
    results = AppDriver.front();
    waitReady(model);
    x = node(results, "X");
    y = node(results, "Y");
    n = node(results, "N");
  }

  static int column(TableModel m, String name) {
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
    AppDriver.waitFor("Ready", () -> AppDriver.find(f, JLabel.class, l -> "Ready".equals(l.getText())) != null);
  }

  /** Brings the window to front, selects the nodes on its canvas and clicks the menu item; returns the new front frame. */
  static JXFrame click(ZalrelioFrame f, JMenuItem item, DataNode... nodes) {
    return AppDriver.onEdt(() -> {
      f.selectJXFrame();
      JGraphCanvas canvas = AppDriver.find(f, JGraphCanvas.class, c -> true);
      canvas.clearIconSelection();
      for (DataNode d : nodes) canvas.selectIconOwner(d);
      JXFrame before = app.getCurrentFrame();
      item.doClick();
      return app.getCurrentFrame() == before ? null : app.getCurrentFrame();
    });
  }

  static String text(com.zalrelio.toolbox.JTableFrame frame) {
    StringWriter s = new StringWriter();
    AppDriver.onEdt(() -> frame.doExportText(new PrintWriter(s)));
    return s.toString();
  }

  /** The number in the row and column of a tab-separated table text. */
  static String cell(String text, String row, String column) {
    String[] lines = text.split("\n");
    int c = java.util.Arrays.asList(lines[0].split("\t")).indexOf(column);
    for (String line : lines)
      if (line.startsWith(row + "\t")) return line.split("\t")[c].trim();
    throw new AssertionError("no row " + row);
  }

  @Test
  void runGivesResultWindowWithStatistics() {
    assertEquals(3, results.getGraph().getNodeCount());
    for (DataNode d : new DataNode[] {x, y, n})
      assertEquals(1000, d.getDataSize());
    assertEquals(1.0, n.getMinimum());
    assertEquals(1000.0, n.getMaximum());
    for (int i = 0; i < 1000; i++)                                     // ITERATION() is the iteration
      assertEquals(i + 1, n.getDataAt(i));
    assertEquals(0.0, n.getBase());
    assertTrue(results.isDirty());

    AppDriver.onEdt(() -> { results.selectJXFrame(); app.menuEditSelectAllNodes.doClick(); app.menuTablesSummary.doClick(); });
    JSummaryTableFrame summary = (JSummaryTableFrame) AppDriver.onEdt(() -> app.getCurrentFrame());
    String s = text(summary);
    assertEquals(20, Double.parseDouble(cell(s, "Y", "Mean")), 0.5);
    assertEquals(10, Double.parseDouble(cell(s, "X", "Mean")), 0.25);
  }

  @Test
  void tablesOpenAndCorrelationOfXAndYIsOne() {
    JCorrTableFrame corr = (JCorrTableFrame) click(results, app.menuTablesCorr, x, y);
    assertNotNull(corr);
    assertEquals("1.000", cell(text(corr), "X", "Y"));
  }
}
