import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalrelio.toolbox.ButtonbarActionEvent;
import java.nio.file.Path;
import no.lorlalor.graphs.GraphInfo;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.rendering.events.GraphDropActionEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Building a model with the toolbar and the canvas, Undo/Redo and the clipboard (jobs 9, 10),
 * through ZalrelioApp.main as the program starts.
 */
class EditingGraphTest {

  @Test
  void buildUndoAndClipboard(@TempDir Path home) throws Exception {
    ZalrelioApp app = AppDriver.start(home);
    AppDriver.onEdt(() -> {
      app.createNewDocumentFrame();                                     // File > New
      for (int id : new int[] {2001, 2001, 2002})
        app.handleButtonbarAction(new ButtonbarActionEvent(app, id, 0));
      ZalrelioFrame frame = (ZalrelioFrame) app.getCurrentFrame();
      GraphModel top = (GraphModel) frame.getDataFromSupervisor(ZalrelioFrame.TOP_GRAPH);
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
}
