import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.SubGraph;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.graphs.rendering.AntialiasIconRenderer;
import no.lorlalor.graphs.rendering.BasicEdgeRenderer;
import no.lorlalor.graphs.rendering.JGraphCanvas;

import org.junit.jupiter.api.Test;

/**
 * Builds a model graph on the canvas the way the document frame does, paints and copies it, and
 * edits an edge.
 */
class GraphCanvasTest {

    private static Image icon(String file) {
        // Icons are loaded from the class path under /rsrc/icons.
        return Toolkit.getDefaultToolkit().getImage(GraphCanvasTest.class.getResource("/rsrc/icons/" + file));
    }

    @Test
    void modelGraphIsDrawnAndEdgeEditsAreSent() throws Exception {
        JGraphCanvas.initialize(null);
        AntialiasIconRenderer renderer = new AntialiasIconRenderer();
        for (String key : new String[] { "CustIcon", "DiffIcon", "IndpIcon", "InvIcon", "MaxIcon", "MinIcon",
                "MinusIcon", "PlusIcon", "ProdIcon", "QuotIcon", "UserIcon", "DataIcon" })
            renderer.loadIconImage(key, icon(key + ".gif"));
        // Every key the model's nodes, folder and tags use is loaded before anything is painted.
        renderer.loadColorizedIconImage("FolderIcon", icon("UnixFolderIcon.gif"));
        renderer.loadTagImage("NoteTag", icon("Note.gif"));
        renderer.loadAliasTag(icon("Alias.gif"));
        renderer.loadEgoTag(icon("Ego.gif"));

        // The canvas shows the child graph of an unnamed folder, which acts as the top graph.
        GraphModel top = new GraphFolder("", 0, "FolderIcon", new Point(), new JGraph()).getChildGraph();
        JGraphCanvas canvas = new JGraphCanvas(top, new BasicEdgeRenderer(), renderer);

        DataNode data = new DataNode("Data", new Point(60, 60));
        // setGraph places the node in top, which is the graph the canvas paints.
        data.setGraph(top);
        FuncNode func = new FuncNode("Func", new Point(220, 60));
        func.setGraph(top);
        // The edge joins the two nodes that are copied together below.
        RiskEdge edge = new RiskEdge(top, data, func);
        new GraphFolder("Folder", 0, "FolderIcon", new Point(60, 200), new JGraph()).setGraph(top);
        data.createAlias().setGraph(top);

        canvas.setSize(400, 300);
        // The image is filled white so that any painted pixel differs; the mask drops the alpha
        // bits from getRGB.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 400, 300);
        canvas.paint(g);
        g.dispose();
        boolean painted = false;
        for (int x = 0; x < 400 && !painted; x++)
            for (int y = 0; y < 300 && !painted; y++)
                painted = (img.getRGB(x, y) & 0xffffff) != 0xffffff;
        assertTrue(painted);

        // Copy and duplicate serialize the sub-graph while the canvas listens to its edge.
        SubGraph copy = new SubGraph(new Object[] { data, func }).copySubGraph(true);
        // Both ends of the edge are inside the copied pair, so it stays as the single internal
        // edge.
        assertEquals(1, copy.getInternalEdges().size());

        List<PropertyChangeEvent> events = new ArrayList<>();
        edge.addPropertyChangeListener(events::add);
        edge.setHidden(true);
        // A second call with the same value must fire no event.
        edge.setHidden(true);
        assertEquals(1, events.size());
        PropertyChangeEvent e = events.get(0);
        assertEquals(EdgeModel.ITS_HIDDEN, e.getPropertyName());
        assertSame(edge, e.getSource());
        assertEquals(Boolean.FALSE, e.getOldValue());
        assertEquals(Boolean.TRUE, e.getNewValue());
    }
}
