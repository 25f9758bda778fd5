package no.lorlalor.graphs.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * transforms an XML graph to and from graph models.
 *
 * DTD:
 * 
 * <pre>
 * &lt;!ELEMENT graph (node*,folder*,edge*)&gt;
 * </pre>
 */
public class XMLGraph extends XMLBaseElement {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================

	/** XML nodes */
	protected Vector xmlNodes=new Vector();
	/** XML folders */
	protected Vector xmlFolders=new Vector();
	/** XML edges */
	protected Vector xmlEdges=new Vector();
	
// Static Methods =============================================================

	/**
	 * write XML graph to writer.
	 * @param w the writer
	 * @param g the graph
	 */
	public static void xmlPrint(PrintWriter w,GraphModel g) {
		// don't print empty graphs
		if (g.getNodeCount()+g.getFolderCount()+g.getEdgeCount()==0)
			return;
		// Nodes come first, then folders, then edges, in the DTD order; reading sorts them by type
		// into separate lists.
		w.println("<graph>");
		Enumeration nodes=g.getNodes();
		while (nodes.hasMoreElements()) {
			NodeModel n=(NodeModel)nodes.nextElement();
			XMLNode.xmlPrint(w,n);
		}
		Enumeration folders=g.getFolders();
		while (folders.hasMoreElements()) {
			FolderModel f=(FolderModel)folders.nextElement();
			XMLFolder.xmlPrint(w,f);
		}
		Enumeration edges=g.getEdges();
		while (edges.hasMoreElements()) {
			EdgeModel e=(EdgeModel)edges.nextElement();
			XMLEdge.xmlPrint(w,e);
		}
		w.println("</graph>");		
	}
	
// Constructors ===============================================================
    
	/**
	 * default Constructor.
	 */
	public XMLGraph() {
		super("graph");
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================

	/**
	 * add child element.
	 */
	public void addChild(XMLElement child) throws IllegalChild,NoChildAllowed {
		// Children are kept by type so createAll can build each type in its own pass.
		if (child instanceof XMLNode) 
			xmlNodes.addElement(child);
		else if (child instanceof XMLFolder)
			xmlFolders.addElement(child);
		else if (child instanceof XMLEdge)
			xmlEdges.addElement(child);
		else
			super.addChild(child);
	}

	/**
	 * Auto-create object from element.
	 */
	protected void autoCreateObject() {
		// The list sizes are given to JGraph as counts, presumably for sizing its storage.
		obj=new JGraph(xmlNodes.size(),xmlFolders.size(),xmlEdges.size());
	}
	
	/**
	 * Create objects from element.
	 * @param pass pass
	 */
	public void createAll(int pass) {
		// Passes 1 and 2 build nodes and folders; any other pass builds edges, calls folders so
		// nested graphs reach the same pass, and then drops the edge slots of nodes left unfilled.
		int n;
		int i;
		switch (pass) {
			case 1:
			case 2:
				n=xmlNodes.size();
				for (i=0; i<n; i++) {
					XMLNode xmlNode=(XMLNode)xmlNodes.elementAt(i);
					xmlNode.createAll(pass);
				}
				n=xmlFolders.size();
				for (i=0; i<n; i++) {
					XMLFolder xmlFolder=(XMLFolder)xmlFolders.elementAt(i);
					xmlFolder.createAll(pass);
				}			
				break;
			// Edges in this graph come before folders' nested graphs, but all nodes and folders
			// already exist from the earlier passes, so the order among them does not matter.
			default:
				n=xmlEdges.size();
				for (i=0; i<n; i++) {
					XMLEdge xmlEdge=(XMLEdge)xmlEdges.elementAt(i);
					xmlEdge.createAll(pass);
				}
				n=xmlFolders.size();
				for (i=0; i<n; i++) {
					XMLFolder xmlFolder=(XMLFolder)xmlFolders.elementAt(i);
					xmlFolder.createAll(pass);
				}			
				// With the edges read, a node keeps no slot of its inputSize or outputSize that no
				// edge filled.
				n=xmlNodes.size();
				for (i=0; i<n; i++) {
					XMLNode xmlNode=(XMLNode)xmlNodes.elementAt(i);
					((GraphNode)xmlNode.getObject()).removeUnfilledEdgeSlots();
				}
		}
	} // createAll
	
// Private Methods ============================================================

}
