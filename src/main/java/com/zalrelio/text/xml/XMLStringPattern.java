package com.zalrelio.text.xml;

import com.zalrelio.text.DecimalItem;
import com.zalrelio.text.FixedStringItem;
import com.zalrelio.text.IntegerItem;
import com.zalrelio.text.PatternItem;
import com.zalrelio.text.StringPattern;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * The XML tag &lt;stringpattern&gt;&lt;/stringpattern&gt; is used to
 * generate a {@link StringPattern} object based on the XML DTD shown
 * below.  A pattern contains a list of pattern items which are used to
 * generate a formatted string. Pattern tags defined by the following 
 * DTDs are used to create strings as follows:
 * 
 * <p>
 * 
 * The string pattern tags, contains the following DTD:
 * <pre>
 *     &lt;!ELEMENT STRINGPATTERN (FIXED|DEC|INT)*&gt;
 * </pre>
 * 
 * The fixed string tag contains the following DTD:
 * <pre>
 *     &lt;!ELEMENT FIXED (null)*&gt;
 *       &lt;!ATTLIST FIXED s NMTOKEN #IMPLIED&gt;
 * </pre>
 * 
 * The integer item tag contains the following DTD:
 * <pre>
 *     &lt;!ELEMENT INT (null)*&gt;
 *       &lt;!ATTLIST INT x1   NMTOKEN #IMPLIED&gt;
 *       &lt;!ATTLIST INT dx   NMTOKEN #IMPLIED&gt;
 *       &lt;!ATTLIST INT dig  NMTOKEN #IMPLIED&gt;
 * </pre>
 * 
 * The decimal item tag contains the following DTD:
 * <pre>
 *     &lt;!ELEMENT DEC (null)*&gt;
 *       &lt;!ATTLIST DEC x1   NMTOKEN #IMPLIED&gt;
 *       &lt;!ATTLIST DEC dx   NMTOKEN #IMPLIED&gt;
 *       &lt;!ATTLIST DEC format  NMTOKEN #IMPLIED&gt;
 * </pre>
 * 
 *    
 * <strong>Example 1</strong>
 * 
 * <p>
 * 
 * The following example will always return the text string
 * &quot;REF.&quot; followed by the seven digit integer value.
 * 
 * <pre>
 * 	  &lt;fixed s="REF." /&gt;
 * 	  &lt;int dig="7" /&gt;
 * </pre>
 * 
 * <strong>Example 2</strong>
 * 
 * <p>The following example will always return the text string
 * &quot;PEF&quot; followed by the decimal value in the
 * &quot;0000.000&quot; format.
 * 
 * <pre>
 * 	  &lt;fixed s="PEF" /&gt;
 * 	  &lt;dec format="0000.000"/&gt;
 * </pre>
 */
public class XMLStringPattern extends XMLBaseElement {

	/**
	 * Prints a string pattern to a text file containing XML data.  The
	 * XML tags defined by {@link  XMLStringPattern} are recognized.
	 * 
	 * @param w
	 *     The output writer.
	 * 
	 * @param s
	 *     The pattern with string items to save.
	 */
	public static void xmlPrint(PrintWriter w, StringPattern s) {
		// Null and empty patterns write nothing.
		if (s == null) {
			return;
		}

		if (s.size() == 0) {
			return;
		}

		Enumeration items = s.elements();

		w.println("<stringpattern>");

		while (items.hasMoreElements()) {
			PatternItem item = (PatternItem) items.nextElement();

			// Fixed, integer and decimal items are written, the tags the DTD above lists.
			if (item instanceof FixedStringItem) {
				XMLFixedStringItem.xmlPrint(w, (FixedStringItem) item);
			}
			else if (item instanceof IntegerItem) {
				XMLIntegerItem.xmlPrint(w, (IntegerItem) item);
			}
			else if (item instanceof DecimalItem) {
				XMLDecimalItem.xmlPrint(w, (DecimalItem) item);
			}
		}

		w.println("</stringpattern>");
	}

	protected Vector xmlPatternItems = new Vector();

	/**
	 * Creates a default XML string pattern element.
	 */
	public XMLStringPattern() {
		super("stringpattern");
	}

	/**
	 * Adds sub-elements to a XML string pattern element.
	 * 
	 * @param child
	 *     The contained string pattern XML element.
	 * 
	 * @see XMLBaseElement#addChild
	 */
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
		// Only XMLPatternItem children are collected; others go to the base class.
		if (child instanceof XMLPatternItem) {
			xmlPatternItems.addElement(child);
		}
		else {
			super.addChild(child);
		}
	}

	/**
	 * Creates a string pattern from a vector of pattern items.
	 * 
	 */
	public void createStringPattern() {
		// A new StringPattern is built on each call, then items are appended in document order.
		obj = new StringPattern();

		int n = xmlPatternItems.size();

		for (int i = 0; i < n; i++) {
			XMLPatternItem xmlPatternItem = (XMLPatternItem) xmlPatternItems.elementAt(i);
			xmlPatternItem.createPatternItem((StringPattern) obj);
		}
	}

}
