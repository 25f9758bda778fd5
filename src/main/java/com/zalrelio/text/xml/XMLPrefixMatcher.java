package com.zalrelio.text.xml;

import com.zalrelio.text.PrefixMatcher;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * The XML tag &lt;PREFIX&gt;&lt/PREFIX&gt; is used to construct a
 * PrefixMatcher.
 * 
 * <p>
 * 
 * <strong>Example:</strong>
 * 
 * <pre>
 *      &lt;PREFIX&gt; duke. &lt;/PREFIX&gt; 
 * </pre>
 * 
 * The PrefixMatcher contains the following DTD:
 * 
 * <pre>
 *      &lt;!ELEMENT PREFIX (null)*&gt;
 * </pre>
 * 
 */
public class XMLPrefixMatcher extends XMLStringMatcher {
    protected String prefix = null;

    /**
     * Prints a prefix matcher to a text file containing XML data. The XML tag
     * &lt;PREFIX&gt;&lt;/PREFIX&gt; is recognized by {@link    XMLPrefixMatcher}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param prefixMatcher
     *            The prefix matcher to save.
     */
    public static void xmlPrint(PrintWriter w, PrefixMatcher prefixMatcher) {
	w.print("<prefix>");
	// Encoded so a prefix containing XML markup characters can be written and read back.
	w.println(XMLUtils.XMLEncode(prefixMatcher.getPrefix()));
	w.println("</prefix>");
    }

    /**
     * Creates a default XML prefix matcher.
     */
    public XMLPrefixMatcher() {
	super("prefix");
    }

    /**
     * Adds a value to a &lt;PREFIX&gt;&lt;/PREFIX&gt; XML element.
     * 
     * @param value
     *            The prefix.
     */
    public void addValue(String value) throws IllegalValue, NoValueAllowed {
	// Each call replaces the prefix; only the last text value is kept.
	prefix = new String(value);
    }

    /**
     * Checks that the element has a value.
     */
    public void close() throws IncompleteElement, DuplicateElementID {
	// Rejects an empty element before the base close runs.
	if (prefix == null)
	    throw new IncompleteElement("Missing value in " + elementName);

	super.close();
    }

    /**
     * Creates a corresponding PrefixMatcher.
     */
    public void createStringMatcher() {
	obj = new PrefixMatcher(prefix);
    }

}
