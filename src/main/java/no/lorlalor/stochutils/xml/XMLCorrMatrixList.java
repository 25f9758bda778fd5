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

import no.lorlalor.matrix.xml.XMLMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrix;
import no.lorlalor.stochutils.correlation.CorrMatrixSet;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * Root XML element transformation class. A root XML element containing a 
 * correlation matrix set.
 */
public class XMLCorrMatrixList extends XMLBaseElement
{

	/**
	 * Loads a correlation matrix set from XML data.
	 *
	 * @param xmlData    a {@code byte} array containing an XML document.	 
	 * @return           a {@link no.lorlalor.stochutils.correlation.CorrMatrixSet CorrMatrixSet}, if successful.
	 * @throws           an Exception if the loading failed.                                    
	 */
	public static CorrMatrixSet loadCorrMatrixSet(byte[] xmlData) throws Exception
	{
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadCorrMatrixSet(xmlReader);
	}

	/**
	 * Loads a correlation matrix set from XML data.
	 *
	 * @param xmlStream  the {@code InputStream} to load.
	 * @return           a {@link no.lorlalor.stochutils.correlation.CorrMatrixSet CorrMatrixSet}, if successful.
	 * @throws           an Exception if an exception occurred.      
	 */
	public static CorrMatrixSet loadCorrMatrixSet(InputStream xmlStream) throws Exception
	{
		InputStreamReader xmlReader = new InputStreamReader(xmlStream);
		return loadCorrMatrixSet(xmlReader);
	}

	/**
	 * Loads a correlation matrix set from XML data.
	 *
	 * @param xmlFile  the {@code File} to load.
	 * @return         a {@link no.lorlalor.stochutils.correlation.CorrMatrixSet CorrMatrixSet}, if successful.
	 * @throws         an Exception if an exception occurred.      
	 */
	public static CorrMatrixSet loadCorrMatrixSet(File xmlFile) throws Exception
	{
		FileReader xmlReader = new FileReader(xmlFile);
		return loadCorrMatrixSet(xmlReader);
	}
	
	/**
	 * Loads a correlation matrix set from XML data.
	 *
	 * @param xmlReader  a {@link java.io.Reader Reader} to read XML data from.
	 * @return           a {@link no.lorlalor.stochutils.correlation.CorrMatrixSet CorrMatrixSet}, if successful.
	 * @throws           an Exception if the loading failed.                                    
	 */
	public static CorrMatrixSet loadCorrMatrixSet(Reader xmlReader) throws Exception
	{
		XMLParser parser = new XMLParser();
		parser.addElement("corrmatrix", XMLCorrMatrix.class);
		parser.addElement("corrmatrixlist", XMLCorrMatrixList.class);
		parser.addElement("matrix", XMLMatrix.class);
		parser.setAutoGenerateElement(XMLString.class);
		XMLElement root = parser.process(xmlReader);
		// The reader is closed only after a successful parse; a failure in process leaves it open.
		xmlReader.close();

		// The root must be corrmatrixlist; any other root element causes rejection.
		if (!(root instanceof XMLCorrMatrixList)) 
			throw new IllegalArgumentException("Unknown object found in file");

		XMLCorrMatrixList xmlCorrMatrixList = (XMLCorrMatrixList) root;
		xmlCorrMatrixList.createCorrMatrices();
		return (CorrMatrixSet) xmlCorrMatrixList.getObject();
	}

	/**
	 * Global flag indicating errors or warnings during correlation matrix
	 * index calculations.
	 */
	protected boolean errFlag = false;

	/**
	 * A vector of XML correlation matrices.
	 */	
	protected Vector xmlCorrMatrices = new Vector();

	/**
	 * Writes an XMLized list of correlation matrices.
	 * 
	 * @param w      a {@link java.io.PrintWriter PrintWriter}.
	 * @param cms    the correlation matrix set to write XML data for.
	 */
	public static void xmlPrint(PrintWriter w, CorrMatrixSet cms)
	{
		if (cms == null) return;		
		// An empty set writes nothing, so loading that output back fails.
		if (cms.getCorrMatrixCount() == 0) return;
		
		Enumeration corrmatrices = cms.getCorrMatrices();
		CorrMatrix cm;
		w.print("<corrmatrixlist");
		// The error flag is written here and read back by addAttrib into the new CorrMatrixSet.
		XMLUtils.printAttr(w, "errFlag", cms.getSignalArrayIndexErrorFlag(), false);
		w.println(">");
		while (corrmatrices.hasMoreElements())
		{
			cm = (CorrMatrix) corrmatrices.nextElement();
			XMLCorrMatrix.xmlPrint(w, cm);
		}
		w.println("</corrmatrixlist>");		
	}


	/**
	 * Creates a new XMLCorrMatrixList object.	 
	 */
	public XMLCorrMatrixList()
	{
		super("corrmatrixlist");
	}

	/**
	 * Adds a child element to this correlation matrix list.
	 * 
	 * @param child   the child {@link no.lorlalor.xml.XMLElement XMLElement}.
	 * @throws        {@link no.lorlalor.xml.exceptions.IllegalChild Illegal child}.
	 * @throws        {@link no.lorlalor.xml.exceptions.NoChildAllowed No child allowed}.
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed
	{
		if (child instanceof XMLCorrMatrix)
		{
			xmlCorrMatrices.addElement(child);
		}
		else
		{
			super.addChild(child);
		}		
	}

	/**
	 * Adds an attribute to this list.
	 * 
	 * @param attrib   the attribute name
	 * @param value    the attribute value
	 * @throws         {@link no.lorlalor.xml.exceptions.IllegalAttrib Illegal attribute}.
	 * @throws         {@link no.lorlalor.xml.exceptions.NoAttribAllowed No attribute allowed}.
	 */
	public void addAttrib(String attrib, String value)
	throws IllegalAttrib, NoAttribAllowed
	{
		if (attrib.equals("errFlag"))
		{
			// The flag is taken from the errFlag attribute and passed to the CorrMatrixSet when it
			// is created.
			errFlag = value.toLowerCase().equals("true");
		}
		else
		{
			super.addAttrib(attrib, value);
		}		
	}
	
	/**
	 * Creates a set of correlation matrices from the XML data.
	 */
	public void createCorrMatrices()
	{
		// Each call makes a new set, and the matrices are added in document order.
		obj = new CorrMatrixSet(errFlag);

		XMLCorrMatrix xmlCorrMatrix;
		int n = xmlCorrMatrices.size();
		for (int i = 0; i < n; i++)
		{
			xmlCorrMatrix = (XMLCorrMatrix) xmlCorrMatrices.elementAt(i);
			xmlCorrMatrix.createCorrMatrix((CorrMatrixSet) obj);
		}
	}

}
