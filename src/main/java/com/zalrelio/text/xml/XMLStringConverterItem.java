package com.zalrelio.text.xml;

import com.zalrelio.text.StringConverterItem;
import com.zalrelio.text.StringConverterSet;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * A converter item describes the string substitution from a prefix to
 * postfix string. Its functionality is implemented in
 * {@link StringConverterItem}
 * 
 * <p>
 * 
 * The converter item contains the following DTD:
 * 
 * <pre>
 *      &lt;!ELEMENT CONVERTERITEM (#PCDATA)*&gt;
 *      &lt;!ATTLIST CONVERTERITEM    prefix   NMTOKEN #IMPLIED&gt;
 *      &lt;!ATTLIST CONVERTERITEM    postfix  NMTOKEN #IMPLIED&gt;
 * </pre>
 * 
 */
public class XMLStringConverterItem extends XMLBaseElement {
    protected String prefix = null;
    protected String postfix = null;
    protected String result = null;

    /**
     * Prints a string converter item to a text file containing XML data. The
     * XML tag &lt;converteritem&gt; is used by {@link   XMLStringConverterItem}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param item
     *            The converter item to save.
     */
    public static void xmlPrint(PrintWriter w, StringConverterItem item) {
	w.print("<converteritem");
	// These attributes are written without a default, unlike the numeric printAttr calls
	// elsewhere.
	XMLUtils.printEncodedAttr(w, "prefix", item.getPrefix());
	XMLUtils.printEncodedAttr(w, "postfix", item.getPostfix());
	w.println(">"); // close open tag
	// The result is the element text, encoded for XML and followed by a line break.
	w.println(XMLUtils.XMLEncode(item.getResult()));
	w.println("</converteritem>");
    }

    /**
     * Creates a default XML string converter item.
     */
    public XMLStringConverterItem() {
	super("converteritem");
    }

    /**
     * Adds the result value to a XML StringConverterItem.
     * 
     * @param value
     *            The PCDATA value.
     */
    public void addValue(String value) throws IllegalValue, NoValueAllowed {
	// Only the last text value is kept.
	result = new String(value);
    }

    /**
     * Adds attributes to a XML StringConverterItem.
     * 
     * @param attrib
     *            The XML attribute.
     * 
     * @param value
     *            The value to the right of the "=" in an XML attribute.
     */
    public void addAttrib(String attrib, String value) throws IllegalAttrib,
	    NoAttribAllowed {
	if (attrib.equals("prefix")) {
	    prefix = new String(value);
	} else if (attrib.equals("postfix")) {
	    postfix = new String(value);
	} else {
	    super.addAttrib(attrib, value);
	}
    }

    /**
     * Checks that a prefix or postfix attribute and a value are present.
     */
    public void close() throws IncompleteElement, DuplicateElementID {
	// At least one of prefix or postfix is required; either alone is accepted.
	if ((prefix == null) && (postfix == null)) {
	    throw new IncompleteElement("Missing attribute in " + elementName);
	}

	// A missing result is rejected even when attributes are present, so createConverterItem always
	// has one after close.
	if (result == null) {
	    throw new IncompleteElement("Missing value in " + elementName);
	}

	super.close();
    }

    /**
     * Called by {@link XMLStringConverterSet#createStringConverterSet} and
     * adds a corresponding string converter item to the set.
     */
    public void createConverterItem(StringConverterSet convItemSet) {
	// prefix or postfix may still be null here; the set receives them as they are.
	convItemSet.addConverter(prefix, postfix, result);
    }

}
