import java.io.PrintWriter;
import java.util.Enumeration;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.xml.XMLGraph;

public class XMLZalrelioGraph extends XMLGraph {

    public static void xmlPrint(PrintWriter w, GraphModel g) {
        if (g.getNodeCount()+g.getFolderCount()+g.getEdgeCount() == 0)   
            return;
        w.println("<graph>");
        Enumeration nodes = g.getNodes();
        while (nodes.hasMoreElements()) {
            NodeModel n = (NodeModel)nodes.nextElement();
            XMLZalrelioNode.xmlPrint(w, n);
        }
        Enumeration folders = g.getFolders();
        while (folders.hasMoreElements()) {
            FolderModel f = (FolderModel)folders.nextElement();
            XMLZalrelioFolder.xmlPrint(w, f);
        }
        Enumeration edges = g.getEdges();
        while (edges.hasMoreElements()) {
            EdgeModel e = (EdgeModel)edges.nextElement();
            XMLZalrelioEdge.xmlPrint(w, e);
        }
        w.println("</graph>");
    }

} // class XMLZalrelioGraph
