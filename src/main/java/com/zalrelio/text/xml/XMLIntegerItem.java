package com.zalrelio.text.xml;

import com.zalrelio.text.IntegerItem;
import com.zalrelio.text.PatternItem;
import com.zalrelio.text.StringPattern;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * The XML tag &lt;int&gt; is used to construct a StringPattern containing
 * an integer value. The first value is given by the <i>x1</i> attribute,
 * the increment by the <i>dx</i> attribute and the number of digits by the
 * <i>dig</i> attribute.
 * 
 * <p>
 * <strong>Example:</strong>
 * 
 * <pre>
 *       &lt;int x1="1" dx="1"/&gt;
 * </pre>
 * 
 * The above example will print out the following string
 * 
 * <pre>
 *                     1
 *                     2
 *                     3
 *                     4
 *                     5
 *                    	.
 *                    	.
 *                    	.
 * </pre>
 *
 * The integer item data string item contains the following DTD:
 * 
 * <pre>
 *  	&lt;!ELEMENT INT (null)*&gt;
 *  	  &lt;!ATTLIST INT x1     NMTOKEN #IMPLIED&gt;
 *  	  &lt;!ATTLIST INT dx     NMTOKEN #IMPLIED&gt;
 *  	  &lt;!ATTLIST INT dig	  NMTOKEN #IMPLIED&gt;
 * </pre>
 * </p>
 * 
 */
public class XMLIntegerItem extends XMLPatternItem {
	/**
	 * Defaults equal the defaults passed to printAttr, so omitted attributes read back as 1.
	 */
	protected int x1 = 1;
	protected int dx = 1;
	protected int dig = 1;

	/**
	 * Prints a integer value string item to a text file containing XML 
	 * tags. The XML tag &lt;int&gt; is used in {@link   XMLIntegerItem}.
	 * 
	 * @param w
	 * 		The output writer.
	 * 
	 * @param item
	 * 		The integer item to save.
	 */
	public static void xmlPrint(PrintWriter w, IntegerItem item) {
		w.print("<int");
		// Values equal to 1 are left out; for example x1=1, dx=2, dig=1 writes only dx="2".
		XMLUtils.printAttr(w, "x1", item.getFirst(), 1);
		XMLUtils.printAttr(w, "dx", item.getDelta(), 1);
		XMLUtils.printAttr(w, "dig", item.getDigits(), 1);
		w.println("/>"); // close open tag
	}


	/**
	 * Creates a default XML IntegerItem.
	 */
	public XMLIntegerItem() {
		super("int");
	}


	/**
	 * Adds attributes to a IntegerItem XML element.
	 * 
	 * @param attrib
	 *     The XML attribute.
	 * 
	 * @param value
	 *     The value to the right of the "=" in an XML attribute.
	 */
	public void addAttrib(String attrib, String value) throws IllegalAttrib,
				NoAttribAllowed {
		// Integer.parseInt throws NumberFormatException on non-integer text such as "1.5"; it is
		// not turned into IllegalAttrib here.
		if (attrib.equals("x1")) {
			x1 = Integer.parseInt(value);
		}
		else if (attrib.equals("dx")) {
			dx = Integer.parseInt(value);
		}
		else if (attrib.equals("dig")) {
			dig = Integer.parseInt(value);
		}
		else
			super.addAttrib(attrib, value);
	}

	/**
	 * Creates a corresponding IntegerItem and adds it to the string pattern.
	 */
	public void createPatternItem(StringPattern sp) {
		// Nothing is created when sp is null, so obj keeps its previous value.
		if (sp != null) {
			obj = new IntegerItem(x1, dx, dig);
			sp.addPattern((PatternItem) obj);
		}
	}

}
