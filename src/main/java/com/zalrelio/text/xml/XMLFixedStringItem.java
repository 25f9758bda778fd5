package com.zalrelio.text.xml;

import com.zalrelio.text.FixedStringItem;
import com.zalrelio.text.PatternItem;
import com.zalrelio.text.StringPattern;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * The XML tag &lt;FIXED&gt; Is used to construct a StringPattern containing
 * a string item.
 * 
 * <p>
 * 
 * <strong>Example:</strong>
 * 
 * <pre>
 *       &lt;fixed s="Dat.dat"/&gt;
 * </pre>
 * 
 * The above example always returns the string "Dat.dat" on any input vector.
 * 
 * <p>
 * 
 * The fixed string item contains the following DTD:
 * 
 * <pre>
 * &lt;!ELEMENT FIXED (null)*&gt;
 * 	  &lt;!ATTLIST FIXED s NMTOKEN #IMPLIED&gt;
 * </pre>
 * 
 */
public class XMLFixedStringItem extends XMLPatternItem {
    /**
     * An absent s attribute builds a FixedStringItem with an empty string.
     */
    protected String s = "";

    /**
     * Prints a fixed string item to a text file containing XML data. The XML
     * tag &lt;fixed&gt; is recognized by {@link  XMLFixedStringItem}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param item
     *            The fixed item to save.
     */
    public static void xmlPrint(PrintWriter w, FixedStringItem item) {
	// A null item writes nothing, so the pattern loses that entry silently.
	if (item == null) {
	    return;
	}

	w.print("<fixed");
	// The pattern is written encoded so characters special to XML survive a round trip.
	XMLUtils.printEncodedAttr(w, "s", item.getPattern());
	w.println("/>"); // close open tag
    }

    /**
     * Creates a default XML fixed string item.
     */
    public XMLFixedStringItem() {
	super("fixed");
    }

    /**
     * Adds attributes to a FIXED XML element.
     * 
     * @param attrib
     *            The XML attribute.
     * 
     * @param value
     *            The value to the right of the "=" in an XML attribute.
     */
    public void addAttrib(String attrib, String value) throws IllegalAttrib,
	    NoAttribAllowed {
	if (attrib.equals("s")) {
	    s = new String(value);
	} else {
	    super.addAttrib(attrib, value);
	}
    }

    /**
     * Creates a corresponding FixedStringItem and adds it to the string
     * pattern.
     */
    public void createPatternItem(StringPattern sp) {
	// With a null pattern, obj stays unset and no item is created.
	if (sp != null) {
	    obj = new FixedStringItem(s);
	    sp.addPattern((PatternItem) obj);
	}
    }

}
