import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.toolbox.ButtonbarActionEvent;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.rendering.events.GraphClickActionEvent;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import no.lorlalor.graphs.rendering.events.GraphTextActionEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Building a model with the toolbar and the canvas, Undo/Redo and the clipboard, select and sort,
 * layout and the node table, through ZalrelioApp.main as the program
 * starts. Each case works on a model of its own: File > New, then toolbar 2001, 2001, 2002.
 */
class EditingGraphTest {

  @TempDir static Path home;
  static ZalrelioApp app;

  @BeforeAll
  static void start() {
    app = AppDriver.start(home);
  }

  /** File > New with two independent nodes and a sum node; called on the event thread. */
  static ZalrelioFrame newModel() {
    app.createNewDocumentFrame();
    for (int id : new int[] {2001, 2001, 2002})
      app.handleButtonbarAction(new ButtonbarActionEvent(app, id, 0));
    return (ZalrelioFrame) app.getCurrentFrame();
  }

  static GraphModel top(ZalrelioFrame frame) {
    return (GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
  }

  static Point pos(GraphModel g, int i) {
    return new Point(g.getNodeAt(i).getPos());
  }

  @Test
  void buildUndoAndClipboard() {
    AppDriver.onEdt(() -> {
      ZalrelioFrame frame = newModel();
      GraphModel top = top(frame);
      RiskNode a = (RiskNode) top.getNodeAt(0), b = (RiskNode) top.getNodeAt(1), sum = (RiskNode) top.getNodeAt(2);
      frame.graphCanvasDropActionPerformed(new GraphDropActionEvent(frame, sum, new Object[] {a, b},
          GraphDropActionEvent.NODE_TARGET, 0));
      GraphInfo info = new GraphInfo(top);
      assertEquals(3, info.getNodeCount());
      assertEquals(2, info.getEdgeCount());
      for (int i = 0; i < 2; i++) {
        assertTrue(top.getEdgeAt(i) instanceof RiskEdge);
        assertEquals(sum, top.getEdgeAt(i).getOutputNode());
      }
      assertTrue(top.getNodeAt(0) instanceof FuncNode);

      app.doUndo();                                                     // Edit > Undo
      assertEquals(0, new GraphInfo(top).getEdgeCount());
      app.doRedo();                                                     // Edit > Redo
      assertEquals(2, new GraphInfo(top).getEdgeCount());

      app.menuEditSelectAll.doClick();                                  // Edit > Select All, Copy, Paste
      assertTrue(app.doCopy());
      assertTrue(app.doPaste());
      info = new GraphInfo(top);
      assertEquals(6, info.getNodeCount());
      assertEquals(4, info.getEdgeCount());
      java.util.List<Object> old = java.util.List.of(a, b, sum);
      for (int i = 0; i < 4; i++) {                                     // each edge joins nodes of one copy
        no.lorlalor.graphs.EdgeModel edge = top.getEdgeAt(i);
        assertEquals(old.contains(edge.getInputNode()), old.contains(edge.getOutputNode()));
      }
      app.doUndo();
      info = new GraphInfo(top);
      assertEquals(3, info.getNodeCount());
      assertEquals(2, info.getEdgeCount());
    });
  }

  /** An XML model whose node lists more input slots than it has edges opens, and the node is renamed. */
  @Test
  void xmlNodeWithAnUnfilledEdgeSlotIsRenamed() throws Exception {
    File xml = home.resolve("slots.xml").toFile();
    Files.writeString(xml.toPath(), "<document><folder ID=\"F\" egoID=\"F\"><graph>"
        + "<node ID=\"A\" outputSize=\"1\" class=\"1\"><name>A</name></node>"
        + "<node ID=\"S\" inputSize=\"2\" class=\"1\"><name>S</name></node>"
        + "<edge inputID=\"A\" outputID=\"S\" inputIndex=\"1\" outputIndex=\"1\" class=\"1\"></edge>"
        + "</graph></folder></document>");
    AppDriver.onEdt(() -> app.readXMLModel(xml));                      // File > Import XML
    AppDriver.waitFor("slots.xml", () -> app.getCurrentFrame() != null && "slots.xml".equals(app.getCurrentFrame().getTitle()));
    AppDriver.onEdt(() -> {
      ZalrelioFrame frame = (ZalrelioFrame) app.getCurrentFrame();
      NodeModel s = top(frame).getNodeAt(1);
      frame.graphCanvasTextActionPerformed(new GraphTextActionEvent(frame, s, "Sum"));
      assertEquals("Sum", s.getName());
      assertEquals(1, s.getInputEdgeCount());
    });
  }

  @Test
  void selectAndSortByName() {
    AppDriver.onEdt(() -> {
      ZalrelioFrame frame = newModel();
      GraphModel top = top(frame);
      String[] names = {"c", "a", "b"};
      for (int i = 0; i < 3; i++)                                       // rename on the canvas
        frame.graphCanvasTextActionPerformed(new GraphTextActionEvent(frame, top.getNodeAt(i), names[i]));
      Point[] before = {pos(top, 0), pos(top, 1), pos(top, 2)};

      app.menuEditSelected(null);
      app.menuEditSelectAllNodes.doClick();                             // Edit > Select All Nodes
      assertEquals(3, frame.getIconSelectionCount());
      app.menuSortByName.doClick();                                     // Edit > Sort > By Name
      Point c = pos(top, 0), a = pos(top, 1), b = pos(top, 2);
      assertTrue(a.x < b.x && b.x < c.x);
      assertTrue(a.y == b.y && b.y == c.y);

      app.doUndo();
      for (int i = 0; i < 3; i++)
        assertEquals(before[i], pos(top, i));
    });
  }

  @Test
  void popupMenuUnstoresNode() {
    AppDriver.onEdt(() -> {
      ZalrelioFrame frame = newModel();
      RiskNode sum = (RiskNode) top(frame).getNodeAt(2);                // selected, stores results
      assertTrue(sum.getStoreFlag());
      frame.graphCanvasClickActionPerformed(new GraphClickActionEvent(frame, sum, false,
          GraphClickActionEvent.NODE_CLICK, GraphClickActionEvent.RIGHT_CLICK, 10, 10, 0));
      JMenuItem unstore = null;
      for (Window w : Window.getWindows())
        if (unstore == null)
          unstore = AppDriver.find(w, JMenuItem.class, i -> i.isShowing() && "Don't store results".equals(i.getText()));
      unstore.doClick();
      assertFalse(sum.getStoreFlag());
      app.doUndo();
      assertTrue(sum.getStoreFlag());
    });
  }

  @Test
  void alignLeft() {
    AppDriver.onEdt(() -> {
      ZalrelioFrame frame = newModel();
      GraphModel top = top(frame);
      Point[] before = {pos(top, 0), pos(top, 1), pos(top, 2)};
      assertNotEquals(before[0].x, before[1].x);

      app.menuEditSelectAll.doClick();                                  // Edit > Select All
      app.menuLayoutSelected(null);
      app.menuLayoutAlignLeft.doClick();                                // Layout > Align Left
      for (int i = 1; i < 3; i++)
        assertEquals(pos(top, 0).x, pos(top, i).x);

      app.doUndo();
      for (int i = 0; i < 3; i++)
        assertEquals(before[i], pos(top, i));
    });
  }

  @Test
  void nodeTableEditsFormula() {
    AppDriver.onEdt(() -> {
      ZalrelioFrame frame = newModel();
      RiskNode node = (RiskNode) top(frame).getNodeAt(0);

      app.menuEditSelectAll.doClick();                                  // Edit > Select All
      app.menuModelSelected(null);
      app.menuModelNodeTable.doClick();                                 // Model > Node Table
      RiskNodeTableFrame table = (RiskNodeTableFrame) app.getCurrentFrame();
      assertTrue(table.isFrameOfType(ZalrelioApp.NODETABLE_FRAME));
      assertEquals(3, table.getRiskNodeCount());

      JTable jTable = AppDriver.find(table.getContentPane(), JTable.class, t -> true);
      int row = 0, col = 0;
      while (table.getRiskNodeAt(row) != node) row++;
      while (!"Function".equals(jTable.getColumnName(col))) col++;
      assertTrue(jTable.editCellAt(row, col));                          // type the formula into the cell
      ((JTextField) jTable.getEditorComponent()).setText("NORMAL(10; 2)");
      jTable.getCellEditor().stopCellEditing();
      assertEquals("NORMAL(10; 2)", node.getFormulaString());

      frame.setSelected(true);                                          // Edit > Undo in the model window
      assertEquals(frame, app.getCurrentFrame());
      app.doUndo();
      assertEquals("0", node.getFormulaString());
    });
  }
}
