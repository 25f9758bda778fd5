package no.lorlalor.graphs.xml;

import java.awt.Point;
import java.io.PrintWriter;

import no.lorlalor.collections.Settings;
import no.lorlalor.collections.xml.XMLSettings;
import no.lorlalor.graphs.GraphModel;
import no.lorlalor.graphs.GraphNode;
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
import no.lorlalor.xml.objects.XMLPoint;
import no.lorlalor.xml.objects.XMLString;

/** XML NODE element, corresponding to a graph node object.
  * Properties of nodes are stored in corresponding
  * XML ego nodes.
  * <BR><B>Attributes</B>
  * <DL>
  * <DD>ID - Must be unique.
  * <DD>egoID - Node unique ID. An XMLNode object is
  * ego node itself, if egoID equals ID. In this case,
  * properties are stored under settings sub-element.
  * If egoID does not equal ID, this XMLNode is an ALIAS
  * node. Properties are not stored under
  * settings sub-element of alias nodes.
  * <DD>shape - Node shape. Defaults to 1.
  * <DD>inputSize - Default, if not set in declaration,
  * is 0.
  * <DD>outputSize - Default, if not set in declaration,
  * is 0.
  * <DD>variation - Node shape variation. Defaults to 0.
  * <DD>colorID - Optional color attribute. Defaults to 0.
  * </DL>
  * <BR><B>Sub-elements</B>
  * <DL>
  * <DD>Zero or one node name (String data).
  * <DD>Zero or one icon name (String data).
  * <DD>Zero or one tag name (String data).
  * <DD>Zero or one position point (point data).
  * <DD>Zero or one XMLSettings.
  * </DL>
  * @see no.lorlalor.graphs.NodeModel
  */
public class XMLNode
extends XMLBaseElement
{

	/** Print given node properties.
	  */
	public static void xmlPrint(PrintWriter xmlOut, NodeModel node)
	{
		xmlOut.print("<node");
		XMLUtils.printAttr(xmlOut, "ID", node.getID());
		if (node.isAlias()) {
			XMLUtils.printAttr(xmlOut, "egoID", node.getEgo().getID());
		}
		XMLUtils.printAttr(xmlOut, "inputSize", node.getInputEdgeCount(), 0);
		XMLUtils.printAttr(xmlOut, "outputSize", node.getOutputEdgeCount(), 0);
		XMLUtils.printAttr(xmlOut, "shape", node.getShape(), 1);
		XMLUtils.printAttr(xmlOut, "variation", node.getVariationID(), 0);
		XMLUtils.printAttr(xmlOut, "colorID", node.getColorID(), 0);
		xmlOut.println(">");
		XMLString.xmlPrint(xmlOut, "name", node.getName());
		XMLString.xmlPrint(xmlOut, "iconKey", node.getIconKey(), "IndpIcon");
		XMLString.xmlPrint(xmlOut, "tagKey", node.getTagKey());
		XMLPoint.xmlPrint(xmlOut, node.getPos());
		if (!node.isAlias()) {
			XMLSettings.xmlPrint(xmlOut, node.getProperties());
		}
		xmlOut.println("</node>");
	}

	protected String ID = null;
	protected String egoID = null;
	protected int inputSize = 0;
	protected int outputSize = 0;
	protected int shape = 1;
	protected int variation = 0;
	protected int colorID = 0;
	protected XMLString name = null;
	protected XMLString iconKey = null;
	protected XMLString tagKey = null;
	protected XMLPoint pos = null;
	protected XMLSettings settings = null;

	/** Create node.
	  */
	public XMLNode()
	{
		super("node");
	}

	/** Add given XML sub-element to node.
	  */
	public void addChild(XMLElement child)
	throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLString) {
			String tag = child.getElementName();
			if (tag.equals("name")) {
				name = (XMLString) child;
			} else if (tag.equals("iconKey")) {
				iconKey = (XMLString) child;
			} else if (tag.equals("tagKey")) {
				tagKey = (XMLString) child;
			} else {
				super.addChild(child);
			}
		} else if (child instanceof XMLPoint) {
			pos = (XMLPoint) child;
		} else if (child instanceof XMLSettings) {
			settings = (XMLSettings) child;
		} else {
			super.addChild(child);
		}
	}

	/** Add given attrib to node.
	  */
	public void addAttrib(String attrib, String value)
	throws IllegalAttrib, NoAttribAllowed
	{
		if  (attrib.equals("ID")) {
			ID = new String(value);
		} else if (attrib.equals("egoID")) {
			egoID = new String(value);
		} else if (attrib.equals("shape")) {
			shape = Integer.parseInt(value);
		} else if (attrib.equals("inputSize")) {
			inputSize = Integer.parseInt(value);
		} else if (attrib.equals("outputSize")) {
			outputSize = Integer.parseInt(value);
		} else if (attrib.equals("variation")) {
			variation = Integer.parseInt(value);
		} else if (attrib.equals("colorID")) {
			colorID = Integer.parseInt(value);
		} else {
			super.addAttrib(attrib, value);
		}
	}

	/** Close node.
	  */
	public void close()
	throws IncompleteElement, DuplicateElementID
	{
		if (ID==null) {
			throw new IncompleteElement("Missing ID in "+elementName);
		}
		if (egoID==null) {
			egoID = ID;
		}
		XMLGraphDoc.addElement(this, ID);
		super.close();
	}

	/** Create program node corresponding to
	  * node element. Note: an xml node should be created
	  * in two passes to handle ego - alias dependency.
	  * The ego nodes should be created in pass 1. The
	  * alias nodes should be created in pass 2.
	  */
	public void createAll(int pass)
	{
		switch (pass) {
			case 1:
				if (ID.equals(egoID)) { // Check if ego.
					createEgo();
				}
				break;
			case 2:
				if (!ID.equals(egoID)) { // Check if alias.
					createAlias();
				}
				break;
		}
	}
	
	/** Create ego node from stored attributes and sub-elements.
	  */
	protected void createEgo()
	{
		String n = "";
		if (name!=null) {
			n = (String) name.getObject();
		}
		String i = "IndpIcon";
		if (iconKey!=null) {
			i = (String) iconKey.getObject();
		}
		String t = null;
		if (tagKey!=null) {
			t = (String) tagKey.getObject();
		}
		Point p;
		if (pos!=null) {
			p = (Point) pos.getObject();
		} else {
			p = new Point(0, 0);
		}
		Settings s = null;
		if (settings!=null) {
			settings.createSettings();
			s = (Settings) settings.getObject();
		}
		GraphModel pg = (GraphModel) getParentObject();
		obj = new GraphNode(n, shape, colorID, variation, inputSize, outputSize, i, t, p, s, pg);
	}
	
	/** Create alias node of the ego node with ID egoID.
	  */
	protected void createAlias()
	{
		Point p = null;
		if (pos!=null) {
			p = (Point) pos.getObject();
		} else {
			p = new Point(0, 0);
		}
		NodeModel ego = (NodeModel) XMLGraphDoc.getObject(egoID);
		GraphModel pg = (GraphModel) getParentObject();
		obj = new GraphNode(ego, variation, inputSize, outputSize, p, pg);
	}

}
