package com.zalrelio.text.xml;

import com.zalrelio.text.ANDMatcher;
import com.zalrelio.text.RootMatcher;

import java.io.PrintWriter;

/**
 * The XML tag &lt;AND&gt;&lt/AND&gt; is used to construct a AND-matcher. A
 * AND-matcher iterates through sub-matchers and returns true if all sub-matchers
 * returns true.
 * 
 * <p>
 * 
 * The following example constructs a AND-matcher containing two sub-matchers.
 * This matcher returns true if both <i>pattern</i> matchers returns true.
 * 
 * <p>
 * <strong>Example:</strong>
 * 
 * <pre>
 *      &lt;AND&gt;
 *        &lt;PATTERN&gt; *.jar &lt;/PATTERN&gt;
 *        &lt;PATTERN&gt; sketcher? &lt;/PATTERN&gt;
 *      &lt;/AND&gt;
 * </pre>
 * 
 * The AND-matcher contains the following DTD:
 * 
 * <pre>
 * 	      &lt;!ELEMENT AND (PREFIX|SUFFIX|PATTERN|AND|OR|XOR)*&gt;
 * </pre>
 * 
 */
public class XMLANDMatcher extends XMLRootMatcher {

    /**
     * Prints a AND-matcher to a text file containing XML data. The XML tag
     * &lt;and&gt;&lt;/and&gt; is recognized by {@link  XMLANDMatcher}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param andMatcher
     *            The AND-matcher to save.
     */
    public static void xmlPrint(PrintWriter w, ANDMatcher andMatcher) {
	// An empty AND-matcher writes nothing at all, so a saved empty AND is not read back as an
	// element.
	if (andMatcher.isEmpty()) {
	    return;
	}

	w.println("<and>");
	xmlPrintChildren(w, andMatcher);
	w.println("</and>");
    }

    /**
     * Creates a default XML AND-matcher.
     * 
     */
    public XMLANDMatcher() {
	super("and");
    }

    /**
     * Creates a corresponding AND-matcher with its sub-matchers.
     */
    public void createStringMatcher() {
	int n = xmlSubMatchers.size();
	// The sub-matcher count sizes the ANDMatcher before createSubMatchers adds each child in
	// document order.
	obj = new ANDMatcher(n);
	createSubMatchers((RootMatcher) obj);
    }

}
