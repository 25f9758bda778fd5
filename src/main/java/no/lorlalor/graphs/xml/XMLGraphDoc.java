package no.lorlalor.graphs.xml;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.NoSuchElementException;

import no.lorlalor.graphs.FolderModel;
import no.lorlalor.xml.XMLDocument;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/** Class for graph electronic documents. These documents
  * are actually XML source presentations without styles.
  * <BR><I>Based on XML. See W3C documentation on
  * extensible markup language.</I><BR>
  * <BR><I>Java API documentation:
  * XMLGraphDoc constructor or get methods.</I>
  */
public class XMLGraphDoc
extends XMLDocument
{

	/** Add element object.
	  * This method should not be called outside the
	  * xml package.
	  */
	public static void addElement(XMLElement elem, String ID) throws DuplicateElementID
	{
		if (currentXMLDoc!=null) {
			((XMLGraphDoc)currentXMLDoc).addElem(elem, ID);
		}
	}

	/** Get element object.
	  * This method should not be called outside the
	  * xml package.
	  */
	public static XMLElement getElement(String ID)
	{
		if (currentXMLDoc!=null) {
			return ((XMLGraphDoc)currentXMLDoc).getElem(ID);
		} else {
			return null;
		}
	}

	/** Return the most recently created object which
	  * has given ID. Provided as a "hook" for non-XML
	  * objects to reference their XML elements or vice
	  * versa. May return null.
	  */
	public static Object getObject(String ID)
	{
		if (currentXMLDoc!=null) {
			return ((XMLGraphDoc)currentXMLDoc).getObj(ID);
		} else {
			return null;
		}
	}

	/** Print top folder to given printer stream.
	  */
	public static void xmlPrint(PrintWriter xmlOut, FolderModel root)
	{
		xmlOut.println("<document>");
		XMLFolder.xmlPrint(xmlOut, root);
		xmlOut.println("</document>");
	}

	protected XMLFolder xmlFolder = null;
	protected Hashtable xmlElements = null;

	/** Create document.
	  */
	public XMLGraphDoc()
	{
		super("document");
		xmlElements = new Hashtable();
	}

	/** Add element object.
	  */
	private void addElem(XMLElement elem, String ID) throws DuplicateElementID
	{
		Object previousElement = xmlElements.put(ID, elem);
		if (previousElement!=null) {
			throw new DuplicateElementID("Duplicate object ID: "+ID);
		}
	}

	/** Get element object.
	  */
	private XMLElement getElem(String ID)
	{
		XMLElement elem = (XMLElement) xmlElements.get(ID);
		if (elem==null) {
			throw new NoSuchElementException("Unknown object ID: "+ID);
		} else {
			return elem;
		}
	}

	/** Return the most recently created object which
	  * has given ID. Provided as a "hook" for non-XML
	  * objects to reference their XML elements or vice
	  * versa. May return null.
	  */
	private Object getObj(String ID)
	{
		XMLElement elem = (XMLElement) xmlElements.get(ID);
		if (elem==null) {
			throw new NoSuchElementException("Unknown object ID: "+ID);
		} else {
			return elem.getObject();
		}
	}

	/** Add given XML sub-element to document.
	  */
	public void addChild(XMLElement child)
	throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLFolder) {
			xmlFolder = (XMLFolder) child;
		}
	}

	/** Close document.
	  */
	public void close()
	throws IncompleteElement, DuplicateElementID
	{
		if (xmlFolder==null) {
			throw new IncompleteElement("No valid folder found in "+elementName);
		}

		super.close();
	}

	/** Create program objects corresponding to
	  * the data read from XML input source.
	  */
	public void createAll()
	{
		if (xmlFolder!=null) {
			xmlFolder.createTopFolder();
		}
	}

	/** Get top folder.
	  */
	public FolderModel getTopFolder()
	{
		if (xmlFolder!=null) {
			return (FolderModel) xmlFolder.getObject();
		} else {
			return null;
		}
	}

}
