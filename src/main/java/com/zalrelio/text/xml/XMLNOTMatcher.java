package com.zalrelio.text.xml;

import com.zalrelio.text.NOTMatcher;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * The XML tag &lt;NOT&gt;&lt/NOT&gt; is used to construct a NOT-matcher. A
 * NOT-matcher uses a <i>single</i> sub-matchers and return true if the
 * <i>sub-matchers</i> returns <i>false</i>.
 * 
 * <p>
 * 
 * The following example constructs a NOT-matcher and returns true if the file
 * name does not begin with "dot."
 * 
 * <p>
 * <strong>Example:</strong>
 * 
 * <pre>
 * &lt;NOT&gt;
 *   &lt;PREFIX&gt; dot. &lt;/PREFIX&gt;
 * &lt;/NOT&gt;
 * </pre>
 * 
 * The NOT-matcher contains the following DTD:
 * 
 * <pre>
 *       &lt;!ELEMENT NOT (PREFIX|SUFFIX|PATTERN|AND|OR|XOR)*&gt;
 * </pre>
 * 
 */
public class XMLNOTMatcher extends XMLStringMatcher {
    /**
     * Only one sub-matcher is kept; a later matcher child replaces an earlier one.
     */
    protected XMLStringMatcher xmlSubMatcher = null;

    /**
     * Prints a NOT-matcher to a text file containing XML data. The XML tag
     * &lt;not&gt;&lt;/not&gt; is recognized by {@link  XMLNOTMatcher}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param notMatcher
     *            The NOT-matcher to save.
     */
    public static void xmlPrint(PrintWriter w, NOTMatcher notMatcher) {
	w.println("<not>");
	// Dispatches on the sub-matcher's runtime type through the inherited
	// XMLStringMatcher.xmlPrint.
	xmlPrint(w, notMatcher.getSubMatcher());
	w.println("</not>");
    }

    /**
     * Creates a default XML NOT-matcher.
     * 
     */
    public XMLNOTMatcher() {
	super("not");
    }

    /**
     * Adds sub-matchers to a XML NOT-matcher {@link XMLElement}.
     * 
     * @param child
     *            The contained XML tag structure.
     * 
     * @see XMLElement#addChild
     */
    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
	// Any non-matcher child goes to the base class, which decides whether it is allowed.
	if (child instanceof XMLStringMatcher) {
	    xmlSubMatcher = (XMLStringMatcher) child;
	} else {
	    super.addChild(child);
	}
    }

    /**
     * Creates a corresponding NOT-matcher with its sub-matcher.
     */
    public void createStringMatcher() {
	// The NOTMatcher is created even with no sub-matcher, so an empty NOT element still yields an
	// object.
	obj = new NOTMatcher(); // create empty
	if (xmlSubMatcher != null) {
	    xmlSubMatcher.createStringMatcher((NOTMatcher) obj);
	}
    }

}
