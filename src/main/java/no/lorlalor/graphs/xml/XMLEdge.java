package no.lorlalor.graphs.xml;

import java.io.PrintWriter;

import no.lorlalor.graphs.EdgeModel;
import no.lorlalor.graphs.GraphEdge;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.NodeModel;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * transforms an XML edge to and from graph edges.
 *
 * DTD:
 * 
 * <pre>
 * &lt;!ELEMENT edge (custName?)&gt;
 * &lt;!ATTLIST edge
 * 			inputID NMTOKEN #REQUIRED
 *			outputID NMTOKEN #REQUIRED
 * 			inputIndex CDATA #IMPLIED	"1"
 * 			outputIndex CDATA #IMPLIED	"1"
 * 			shape CDATA #IMPLIED	"5"
 * 			mode (0 | 1) "0"
 * 			displacement CDATA "0" 
 * 			variation CDATA #IMPLIED "0"
 * 			hidden (true | false) "false"&gt;
 * </pre>
 */
public class XMLEdge extends XMLBaseElement {

// Inner Classes ==============================================================

// Constants ==================================================================

	/**
	 * index base used for the edge indexes written to XML.
	 */
	public static final int INDEX_BASE=1;

// Attributes =================================================================
	
	// attributes:
	
	/** input node ID */
	protected String inputID=null;
	/** output node ID */
	protected String outputID=null;
	
	/** input index (1-based) */
	protected int inputIndex=-1;
	/** output index (1-based) */
	protected int outputIndex=-1;
	
	/** shape */
	protected int shape=5;
	/** mode */
	protected int mode=0;
	/** displacement */
	protected int displacement=0;
	/** variation */
	protected int variation=0;

	/** hidden */
	protected boolean hidden=false;
	
	// elements:
	
	/** custom name */
	protected XMLString custName=null;
	
// Static Methods =============================================================

	/**
	 * write XML edge to writer.
	 * @param w the writer
	 * @param e the edge
	 */
	public static void xmlPrint(PrintWriter w,EdgeModel e) {
		// Order of writing matches the DTD: attributes first, then the optional custName child.
		w.print("<edge");
		// Edges refer to nodes by ID, so nodes must carry IDs that XMLGraphDoc can find on load.
		XMLUtils.printAttr(w,"inputID",e.getInputNode().getID());
		XMLUtils.printAttr(w,"outputID",e.getOutputNode().getID());
		// Written with INDEX_BASE 1, so a stored 1 means the first index; createAll subtracts one
		// on load.
		XMLUtils.printAttr(w,"inputIndex",e.getInputIndex(INDEX_BASE));
		XMLUtils.printAttr(w,"outputIndex",e.getOutputIndex(INDEX_BASE));
		// Attributes equal to the given default are presumably left out by printAttr, matching the
		// defaults used when reading.
		XMLUtils.printAttr(w,"shape",e.getShape(),5);
		XMLUtils.printAttr(w,"mode",e.getMode(),0);
		XMLUtils.printAttr(w,"displacement",e.getDisplacement(),0);
		XMLUtils.printAttr(w,"variation",e.getVariationID(),0);
		XMLUtils.printAttr(w,"hidden",e.isHidden(),false);
		w.println(">");
		XMLString.xmlPrint(w,"custName",e.getCustName());
		w.println("</edge>");
	}
	
// Constructors ===============================================================
    
	/**
	 * default Constructor.
	 */
	public XMLEdge() {
		// The element name must be "edge" for the parser to hand edge tags to this class.
		super("edge");
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================

	/**
	 * add child element.
	 */
	public void addChild(XMLElement child) throws IllegalChild,NoChildAllowed {
		// Only a string child named custName is taken; any other child goes to the base class,
		// which may reject it.
		if (child instanceof XMLString) {
			String elementName=child.getElementName();
			if (elementName.equals("custName"))
				custName=(XMLString)child;
			else
				super.addChild(child);
		} else
			super.addChild(child);
	}

	/**
	 * add attribute.
	 */
	public void addAttrib(String attrib,String value) throws IllegalAttrib,NoAttribAllowed {
		// Numbers are read with Integer.parseInt, so a value that is not a number throws
		// NumberFormatException rather than an XML error.
		if (attrib.equals("inputID"))
			inputID=new String(value);
		else if (attrib.equals("outputID"))
			outputID=new String(value);
		else if (attrib.equals("inputIndex"))
			inputIndex=Integer.parseInt(value);
		else if (attrib.equals("outputIndex"))
			outputIndex=Integer.parseInt(value);
		else if (attrib.equals("shape"))
			shape=Integer.parseInt(value);
		else if (attrib.equals("mode"))
			mode=Integer.parseInt(value);
		else if (attrib.equals("displacement"))
			displacement=Integer.parseInt(value);
		else if (attrib.equals("variation"))
			variation=Integer.parseInt(value);
		else if (attrib.equals("hidden"))
			hidden=value.toLowerCase().equals("true");
		else
			super.addAttrib(attrib,value);
	}

	/**
	 * used to check after all entries read.
	 */
	public void close() throws IncompleteElement,DuplicateElementID {
		// Both end IDs are required by the DTD; the index, shape and flag fields fall back to
		// their field defaults.
		if (inputID==null || outputID==null)
			throw new IncompleteElement("Missing inputID or outputID in "+elementName);
		super.close();
	}
	
	/**
	 * Create objects from element.
	 * @param pass pass
	 */
	public void createAll(int pass) {
		// A missing custName leaves the name null for GraphEdge.
		String cn=null;
		if (custName!=null)
			cn=(String)custName.getObject();
		// Edges are built only in pass 3, after passes 1 and 2 have created every node and folder
		// the IDs can refer to.
		switch (pass) {
			case 3: {
				GraphModel pg=(GraphModel)getParentObject();
				// Looked up by ID in the document table; an ID with no element gives whatever
				// getObject returns for it.
				NodeModel inputNode=(NodeModel)XMLGraphDoc.getObject(inputID);
				NodeModel outputNode=(NodeModel)XMLGraphDoc.getObject(outputID);
				// Indexes go from 1-based back to 0-based; a missing index stays -1 and becomes -2
				// here.
				obj=new GraphEdge(pg,cn,inputNode,outputNode,inputIndex-1,
					outputIndex-1,shape,mode,displacement,variation,hidden);
			} break;
		}
	}

// Private Methods ============================================================

}
