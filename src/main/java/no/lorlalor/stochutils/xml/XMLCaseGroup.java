package no.lorlalor.stochutils.xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.stochutils.scenario.casedef.CaseDef;
import no.lorlalor.stochutils.scenario.casedef.CaseGroup;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * A root XML element containing a case group.
 */
public class XMLCaseGroup extends XMLBaseElement
{
	
	/**
	 * Loads a case list from XML data.
	 *
	 * @param xmlData    a {@code byte} array containing an XML document.	 
	 * @return           a {@link no.lorlalor.stochutils.scenario.casedef.CaseGroup CaseGroup} 
	 *                   if successful.
	 * @throws           an Exception if the loading failed.                                    
	 */
	public static CaseGroup loadCaseGroup(byte[] xmlData) throws Exception
	{
		// The bytes are decoded with the platform default charset, so data written with another
		// encoding may be read wrongly.
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadCaseGroup(xmlReader);
	}
	
	/**
	 * Loads a case list from XML data.
	 *
	 * @param xmlStream  the {@code InputStream} to load.
	 * @return  a {@link no.lorlalor.stochutils.scenario.casedef.CaseGroup CaseGroup} 
	 *          if successful.
	 * @throws  an Exception if an exception occurred.      
	 */
	public static CaseGroup loadCaseGroup(InputStream xmlStream) throws Exception
	{
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadCaseGroup(xmlReader);
	}
	
	/**
	 * Loads a case list from XML data.
	 *
	 * @param xmlFile  the {@code File} to load.
	 * @return  a {@link no.lorlalor.stochutils.scenario.casedef.CaseGroup CaseGroup} 
	 *          if successful.
	 * @throws  an Exception if an exception occurred.      
	 */
	public static CaseGroup loadCaseGroup(File xmlFile) throws Exception
	{
		FileReader xmlReader = new FileReader(xmlFile);
		return loadCaseGroup(xmlReader);
	}

	/**
	 * Loads a case list from XML data.
	 *
	 * @param xmlReader  a {@link java.io.Reader Reader} to read XML data from.
	 * @return           a {@link no.lorlalor.stochutils.scenario.casedef.CaseGroup CaseGroup} 
	 *                   if successful.
	 * @throws           an Exception if the loading failed.                                    
	 */
	public static CaseGroup loadCaseGroup(Reader xmlReader) throws Exception
	{
		XMLParser parser = new XMLParser();
		parser.addElement("case", XMLCaseDef.class);
		parser.addElement("caselist", XMLCaseGroup.class);
		// Unregistered elements such as name and info become XMLString objects, which
		// XMLCaseDef.addChild picks up.
		parser.setAutoGenerateElement(XMLString.class);
		XMLElement root = parser.process(xmlReader);
		// The reader is closed only when process returns normally; if parsing throws, it stays
		// open.
		xmlReader.close();

		// A document whose root is not caselist is rejected even if it parses without error.
		if (!(root instanceof XMLCaseGroup)) 
			throw new IllegalArgumentException("Unknown object found in file");

		XMLCaseGroup xmlCaseGroup = (XMLCaseGroup) root;

		xmlCaseGroup.createCaseDefs();
		return (CaseGroup) xmlCaseGroup.getObject();
	}

	/**
	 * Writes an XMLized case list.
	 * 
	 * @param w               a {@link java.io.PrintWriter PrintWriter}.
	 * @param caseGroup       the case group to write XML data for.
	 */
	public static void xmlPrint(PrintWriter w, CaseGroup caseGroup)
	{
		if (caseGroup == null) return;
		// An empty group writes nothing at all, and loading that output fails because there is no
		// caselist root.
		if (caseGroup.getCaseCount() == 0) return;
		
		Enumeration cases = caseGroup.getCases();
		CaseDef c;
		w.println("<caselist>");
		while (cases.hasMoreElements())
		{
			c = (CaseDef) cases.nextElement();
			XMLCaseDef.xmlPrint(w, c);
		}
		w.println("</caselist>");		
	}	
		
	/**
	 * A vector of XML case definitions.
	 */
	protected Vector xmlCaseDefs = new Vector();
	
	/**
	 * Creates a new XMLCaseGroup object.	 
	 */
	public XMLCaseGroup()
	{
		super("caselist");
	}

	/**
	 * Adds a child element to this case group.
	 * 
	 * @param child   the child {@link no.lorlalor.xml.XMLElement XMLElement}.
	 * @throws        {@link no.lorlalor.xml.exceptions.IllegalChild Illegal child}.
	 * @throws        {@link no.lorlalor.xml.exceptions.NoChildAllowed No child allowed}.
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLCaseDef)
		{
			xmlCaseDefs.addElement(child);
		}
		else
		{
			super.addChild(child);
		}		
	}

	 /**
	  * Creates case definitions from the XML data.
	  */
	 public void createCaseDefs()
	 {
		 // The group is rebuilt on each call, so calling twice replaces the earlier result rather
		 // than duplicating cases.
		 obj = new CaseGroup(false);
		 
		 XMLCaseDef xmlCaseDef;
		 int n = xmlCaseDefs.size();
		 // Cases are added in the order they appear in the document.
		 for (int i = 0; i < n; i++)
		 {
			 xmlCaseDef = (XMLCaseDef) xmlCaseDefs.elementAt(i);
			 xmlCaseDef.createCaseDef((CaseGroup) obj);
		 }		 		
	 }		

}
