package no.lorlalor.graphs.xml;

import java.awt.Point;
import java.io.PrintWriter;

import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.FolderModel;
import no.lorlalor.graphs.GraphFolder;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.jgraph.JGraph;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

/**
 * transforms an XML element to and from graph folders.
 *
 * DTD:
 * 
 * <pre>
 * &lt;!ELEMENT folder (name?,iconKey?,tagKey?,pos,settings,graph?)&gt;
 * &lt;!ATTLIST folder
 * 			ID NMTOKEN #REQUIRED
 * 			egoID NMTOKEN #IMPLIED
 * 			colorID CDATA #IMPLIED	"0"&gt;
 * </pre>
 */
public class XMLFolder extends XMLBaseElement {

// Inner Classes ==============================================================

// Constants ==================================================================

// Attributes =================================================================
	
	// attributes:
	
	/** ID (RQ) */
	protected String ID=null;
	/** ego's ID, defaults to ID */
	protected String egoID=null;
	
	/** color ID */
	protected int colorID=0;
	
	// elements:
	
	/** name */
	protected XMLString name=null;
	/** iconKey */
	protected XMLString iconKey=null;
	/** tagKey */
	protected XMLString tagKey=null;
	/** position variable */
	protected XMLPoint pos=null;
	/** properties */
	protected XMLSettings settings=null;
	/** graph object (recursive) */
	protected XMLGraph graph=null;
	
// Static Methods =============================================================

	/**
	 * write XML folder to writer.
	 * @param w the writer
	 * @param f the folder
	 */
	public static void xmlPrint(PrintWriter w,FolderModel f) {
		// Aliases write an egoID and skip their settings and child graph, which live only on the
		// ego.
		w.print("<folder");
		XMLUtils.printAttr(w,"ID",f.getID());
		if (f.isAlias())
			XMLUtils.printAttr(w,"egoID",f.getEgo().getID());
		XMLUtils.printAttr(w,"colorID",f.getColorID(),0);
		w.println(">");
		XMLString.xmlPrint(w,"name",f.getName());
		// "FolderIcon" is the default, matching createEgo and createTopFolder when iconKey is
		// missing.
		XMLString.xmlPrint(w,"iconKey",f.getIconKey(),"FolderIcon");
		XMLString.xmlPrint(w,"tagKey",f.getTagKey());
		XMLPoint.xmlPrint(w,f.getPos());
		// Only the ego folder carries properties and a child graph; an alias shares them through
		// its ego.
		if (!f.isAlias()) {
			XMLSettings.xmlPrint(w,f.getProperties());
			XMLGraph.xmlPrint(w,f.getChildGraph());
		}
		w.println("</folder>");
	}
	
// Constructors ===============================================================
    
	/**
	 * default Constructor.
	 */
	public XMLFolder() {
		// Element name "folder" ties this class to folder tags.
		super("folder");
	}

// Properties =================================================================

// Accessing ==================================================================

// Public Methods =============================================================

	/**
	 * add child element.
	 */
	public void addChild(XMLElement child) throws IllegalChild,NoChildAllowed {
		// String children are told apart by element name; point, settings and graph children by
		// their class.
		if (child instanceof XMLString) {
			String elementName=child.getElementName();
			if (elementName.equals("name"))
				name=(XMLString)child;
			else if (elementName.equals("iconKey"))
				iconKey=(XMLString)child;
			else if (elementName.equals("tagKey"))
				tagKey=(XMLString)child;
			else
				super.addChild(child);
		} else if (child instanceof XMLPoint)
			pos=(XMLPoint)child;
		else if (child instanceof XMLSettings)
			settings=(XMLSettings)child;
		else if (child instanceof XMLGraph)
			graph=(XMLGraph)child;
		else
			super.addChild(child);
	}

	/**
	 * add attribute.
	 */
	public void addAttrib(String attrib,String value) throws IllegalAttrib,NoAttribAllowed {
		// colorID uses Integer.parseInt, so a bad number throws NumberFormatException.
		if (attrib.equals("ID"))
			ID=new String(value);
		else if (attrib.equals("egoID"))
			egoID=new String(value);
		else if (attrib.equals("colorID"))
			colorID=Integer.parseInt(value);
		else
			super.addAttrib(attrib,value);
	}	

	/**
	 * used to check after all entries read.
	 */
	public void close() throws IncompleteElement,DuplicateElementID {
		// ID is required; the folder is registered under it so edges and aliases can find it.
		if (ID==null)
			throw new IncompleteElement("Missing ID in "+elementName);
		// A folder with no egoID is its own ego; createAll tells ego from alias by comparing the
		// two IDs.
		if (egoID==null)
			egoID=ID;
		// Registration happens before super.close(), so the ID is in the document table once the
		// element is closed.
		XMLGraphDoc.addElement(this,ID);
		super.close();
	}
	
	/**
	 * create top folder
	 */
	public void createTopFolder() {
		// Fields missing from the XML fall back to an empty name, "FolderIcon", no tag and
		// position 0,0.
		String n="";
		if (name!=null)
			n=(String)name.getObject();
		String i="FolderIcon";
		if (iconKey!=null)
			i=(String)iconKey.getObject();
		String t=null;
		if (tagKey!=null)
			t=(String)tagKey.getObject();
		Point p=new Point(0,0);
		if (pos!=null)
			p=(Point)pos.getObject();
		// A top folder with no graph child gets an empty JGraph so it always has a child graph.
		GraphModel cg;
		if (graph!=null)
			cg=(GraphModel)graph.getObject();
		else // create jgraph for default
			cg=new JGraph();
		// The top folder has colour 0 and no settings or parent graph, unlike folders built in
		// createEgo.
		obj=new GraphFolder(n,0,i,t,p,cg);
		// The three passes run in order: egos first, then aliases that point at them, then edges
		// that need both.
		if (graph!=null) {
			graph.createAll(1);
			graph.createAll(2);
			graph.createAll(3);
		}
	}
			
	/**
	 * Create objects from element.
	 * @param pass pass
	 */
	public void createAll(int pass) {
		// Pass 1 builds egos and pass 2 aliases, so an alias always finds its ego already created.
		switch (pass) {
			case 1:
				if (ID.equals(egoID)) // this is ego
					createEgo();
				break;
			case 2:
				if (!ID.equals(egoID)) // this is alias
					createAlias();
				break;
		}
		// Every pass, including 3, goes on to the child graph so nested nodes, folders and edges
		// are built at the same stage.
		if (graph!=null)
			graph.createAll(pass);
	} // createAll
	
// Accessing ==================================================================

// Private Methods ============================================================

	/**
	 * create ego
	 */
	protected void createEgo() {
		String n="";
		if (name!=null)
			n=(String)name.getObject();
		String i="FolderIcon";
		if (iconKey!=null)
			i=(String)iconKey.getObject();
		String t=null;
		if (tagKey!=null)
			t=(String)tagKey.getObject();
		Point p=new Point(0,0);
		if (pos!=null)
			p=(Point)pos.getObject();
		Settings s=null;
		if (settings!=null) {
			// Settings must be built before getObject is read, or s could be missing.
			settings.createSettings();
			s=(Settings)settings.getObject();	
		}
		GraphModel cg;
		if (graph!=null)
			cg=(GraphModel)graph.getObject();
		else // create jgraph for default
			cg=new JGraph();
		// The parent graph's object must exist already, which the parent's creation before this
		// pass ensures.
		GraphModel pg=(GraphModel)getParentObject();
		obj=new GraphFolder(n,colorID,i,t,p,s,pg,cg);
	}

	/**
	 * create folder alias
	 */
	protected void createAlias() {
		// An alias takes only its position; name, icon and settings come from the ego.
		Point p=new Point(0,0);
		if (pos!=null)
			p=(Point)pos.getObject();
		// The ego must be registered and built in pass 1 before this pass 2 lookup.
		FolderModel ego=(FolderModel)XMLGraphDoc.getObject(egoID);
		GraphModel pg=(GraphModel)getParentObject();
		obj=new GraphFolder(ego,p,pg);
	}

}
