package com.zalrelio.text.xml;

import com.zalrelio.text.StringConverterItem;
import com.zalrelio.text.StringConverterSet;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Vector;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.XMLParser;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;
import no.lorlalor.xml.objects.XMLString;

/**
 * A converter set is used to generate a {@link StringConverterSet} 
 * object based on the XML DTD shown below. A converter set contains a list
 * of converter items which are used to create a converter set.
 * 
 * <p>
 * 
 * The converter set tags, contains the following DTD:
 * <pre>
 * &lt;!ELEMENT CONVERTERITEMSET (CONVERTERITEM)*&gt;
 * </pre>
 * 
 * <p>
 * 
 * The converter item tags, contains the following DTD:
 * <pre>
 *     &lt;!ELEMENT CONVERTERITEM (#PCDATA)*&gt;
 *     &lt;!ATTLIST CONVERTERITEM    prefix   NMTOKEN #IMPLIED&gt;
 *     &lt;!ATTLIST CONVERTERITEM    postfix  NMTOKEN #IMPLIED&gt;
 * </pre>
 * 
 * <p>
 * 
 * The following example illustrates how to convert all directory names
 * starting with the substring "Courier" and replace the matching
 * character sequence with "./Filer". This converter takes a string
 * such as "Courier123/index.htm" and returns the string 
 * "./Filer123/index.htm". 
 * 
 * <pre>
 *     &lt;converteritemset&gt;
 *       &lt;!-- Converts c:/Courier123/index.htm to ./Filer123/index.htm --&gt;
 *       &lt;converteritem prefix="Courier" postfix="/"&gt;./Filer&lt;/converteritem&gt;
 *     &lt;/converteritemset&gt;
 * </pre>
 * 
 * <p>
 * 
 * <strong>Example</strong>
 * <p>
 * 
 * The following example replaces a search pattern with a result pattern:
 * 
 * <pre>
 *     &lt;converteritemset&gt;
 * 
 *       &lt;!-- Converts ftp://files.example/home/index.htm to /home/index.htm --&gt;
 *       &lt;converteritem prefix="ftp://files.example/" postfix="/"&gt;/home/&lt;/converteritem&gt;
 * 
 *       &lt;!-- Converts c:/Filer/index.htm to ./Courier/index.htm --&gt;
 *   &lt;converteritem prefix="Filer" postfix="/"&gt;./Courier/&lt;/converteritem&gt;
 * 
 *       &lt;!-- Converts c:/Courier..../index.htm to ./Filer..../index.htm --&gt;
 *   &lt;converteritem prefix="Courier" postfix="/"&gt;./Filer&lt;/converteritem&gt;
 * 
 *     &lt;/converteritemset&gt;
 * </pre>
 * 
 */
public class XMLStringConverterSet extends XMLBaseElement {

    /**
     * Converts a byte array containing XML information into a converter item set.
     * 
     * @param xmlData
     *            The byte array with information.
     * 
     * @return The read converter item set.
     */
    public static StringConverterSet loadStringConverterSet(byte[] xmlData)
	    throws Exception {
	ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);

	// Bytes decode with the platform default charset, so non-ASCII data depends on the platform
	// running it.
	InputStreamReader xmlReader = new InputStreamReader(xmlStream);

	return loadStringConverterSet(xmlReader);
    }

    /**
     * Converts a stream containing XML information into a converter item set.
     * 
     * @param xmlStream
     *            The input stream.
     * 
     * @return The read converter item set.
     */
    public static StringConverterSet loadStringConverterSet(
	    InputStream xmlStream) throws Exception {
	// Uses the platform default charset, like the byte-array form.
	InputStreamReader xmlReader = new InputStreamReader(xmlStream);

	return loadStringConverterSet(xmlReader);
    }

    /**
     * Converts a text file containing XML information into a converter item
     * set.
     * 
     * @param xmlFile
     *            The file name with information.
     * 
     * @return The read converter item set.
     */
    public static StringConverterSet loadStringConverterSet(File xmlFile)
	    throws Exception {
	// FileReader also uses the platform default charset.
	FileReader xmlReader = new FileReader(xmlFile);

	return loadStringConverterSet(xmlReader);
    }

    /**
     * Converts a character stream containing XML information into a converter
     * item set.
     * 
     * @param xmlReader
     *            The character reader.
     * 
     * @return The read converter item set.
     */
    public static StringConverterSet loadStringConverterSet(Reader xmlReader)
	    throws Exception {
	XMLParser parser = new XMLParser();

	// Only these two tags are registered; other tags become XMLString elements through the
	// auto-generate setting.
	parser.addElement("converteritem", XMLStringConverterItem.class);

	parser.addElement("converteritemset", XMLStringConverterSet.class);

	parser.setAutoGenerateElement(XMLString.class);

	XMLElement root = parser.process(xmlReader);

	// The reader is closed only when process returns; if it throws, the reader stays open.
	xmlReader.close();

	// The top element must be a converteritemset; a lone converteritem or text fails here.
	if (!(root instanceof XMLStringConverterSet)) {
	    throw new IllegalArgumentException("Unknown object found in file");
	}

	XMLStringConverterSet xmlStringConverterSet = (XMLStringConverterSet) root;

	// Must run before getObject, which otherwise has no set to return.
	xmlStringConverterSet.createStringConverterSet();

	return (StringConverterSet) xmlStringConverterSet.getObject();
    }

    /**
     * Prints the content of a converter item set to a text file containing XML
     * data. The XML tag &lt;converteritemset&gt;&lt;/converteritemset&gt; is
     * recognized by {@link        XMLStringConverterSet}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param stringConverterSet
     *            The converter set with string items.
     */
    public static void xmlPrint(PrintWriter w,
	    StringConverterSet stringConverterSet) {
	// Null and empty sets both write nothing, so no empty converteritemset element is produced.
	if (stringConverterSet == null) {
	    return;
	}

	if (stringConverterSet.isEmpty()) {
	    return;
	}

	int n = stringConverterSet.converterCount();

	w.println("<converteritemset>");

	// Items are written in index order, the same order createStringConverterSet adds them.
	for (int i = 0; i < n; i++) {
	    StringConverterItem item = stringConverterSet.getConverterAt(i);
	    XMLStringConverterItem.xmlPrint(w, item);
	}

	w.println("</converteritemset>");
    }

    /**
     * Collects XMLStringConverterItem children in document order.
     */
    protected Vector xmlConverterItems = new Vector();

    /**
     * Creates a XML string converter.
     */
    public XMLStringConverterSet() {
	super("converteritemset");
    }

    /**
     * Adds sub-elements to a XML string converter set.
     * 
     * @param child
     *            The contained XML structure.
     * 
     * @see        XMLStringConverterItem
     */
    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
	// Other children are handed to the base class to accept or reject.
	if (child instanceof XMLStringConverterItem) {
	    xmlConverterItems.addElement(child);
	} else {
	    super.addChild(child);
	}
    }

    /**
     * Called by {@link #loadStringConverterSet(Reader)} and creates the
     * string converter set from the collected converter items.
     */
    public void createStringConverterSet() {
	int n = xmlConverterItems.size();
	// The set is sized to the item count, then items are added in document order.
	obj = new StringConverterSet(n);

	for (int i = 0; i < n; i++) {
	    XMLStringConverterItem xmlConverterItem = (XMLStringConverterItem) xmlConverterItems.elementAt(i);
	    xmlConverterItem.createConverterItem((StringConverterSet) obj);
	}
    }

}
