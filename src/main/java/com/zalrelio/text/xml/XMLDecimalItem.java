package com.zalrelio.text.xml;

import com.zalrelio.text.DecimalItem;
import com.zalrelio.text.PatternItem;
import com.zalrelio.text.StringPattern;

import java.io.PrintWriter;

import no.lorlalor.loc.LUtil;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * The XML tag &lt;dec&gt; is used to construct a StringPattern containing
 * a decimal value. The first value is given by the <i>x1</i> attribute,
 * the increment by the <i>dx</i> attribute.
 * 
 * <p>
 * <strong>Example:</strong>
 * 
 * <pre>
 *       &lt;dec x1="1" dx="0.5" format="0.0"/&gt;
 * </pre>
 * 
 * The above example will print out the following string:
 * <pre>
 *                 1.0
 *                 1.5
 *                 2.0
 *                 2.5
 *                 3.0
 *               	 .
 *               	 .
 *               	 .
 * </pre>
 *
 * The decimal string item contains the following DTD:
 *
 * <pre>
 * 	&lt;!ELEMENT DEC (null)*&gt;
 * 	  &lt;!ATTLIST DEC x1     NMTOKEN #IMPLIED&gt;
 * 	  &lt;!ATTLIST DEC dx     NMTOKEN #IMPLIED&gt;
 * 	  &lt;!ATTLIST DEC format NMTOKEN #IMPLIED&gt;
 * </pre>
 * </p>
 * 
 */
public class XMLDecimalItem extends XMLPatternItem {
	/**
	 * Defaults match the values xmlPrint omits, so an attribute left out reads back as 1.0.
	 */
	protected double x1 = 1.0;
	protected double dx = 1.0;
	protected String formatPattern = null;

	/**
	 * Prints a decimal string item to a text file containing XML data.
	 * The XML tag &lt;dec&gt; is recognized by {@link XMLDecimalItem}.
	 * 
	 * @param w
	 *              The output writer.
	 * 
	 * @param item
	 *              The decimal item to save.
	 */
	public static void xmlPrint(PrintWriter w, DecimalItem item) {
		w.print("<dec");
		// The last argument is the default; an equal value is left out of the output so reading it
		// back restores the same number.
		XMLUtils.printAttr(w, "x1", item.getFirst(), 1.0);
		XMLUtils.printAttr(w, "dx", item.getDelta(), 1.0);
		XMLUtils.printEncodedAttr(w, "format", item.getFormatPattern(), null);
		w.println("/>"); // close open tag
	}

	/**
	 * Creates a default XML decimal string item.
	 */
	public XMLDecimalItem() {
		super("dec");
	}

	/**
	 * Adds attributes to a DECIMAL XML element.
	 * 
	 * @param attrib
	 *            The XML attribute.
	 * 
	 * @param value
	 *            The value to the right of the "=" in an XML attribute.
	 */
	public void addAttrib(String attrib, String value) throws IllegalAttrib,
				NoAttribAllowed {
		// x1 and dx pass through LUtil.unlocalize before parsing, so the text is normalised before
		// conversion to a double.
		if (attrib.equals("x1"))
			x1 = LUtil.str2DoubleVal(LUtil.unlocalize(value));
		else if (attrib.equals("dx"))
			dx = LUtil.str2DoubleVal(LUtil.unlocalize(value));
		else if (attrib.equals("format"))
			formatPattern = new String(value);
		else
			super.addAttrib(attrib, value);
	}

	/**
	 * Creates a corresponding DecimalItem and adds it to the string pattern.
	 */
	public void createPatternItem(StringPattern sp) {
		// A null pattern leaves obj unset and adds nothing.
		if (sp != null) {
			obj = new DecimalItem(x1, dx, formatPattern);
			sp.addPattern((PatternItem) obj);
		}
	}

}
