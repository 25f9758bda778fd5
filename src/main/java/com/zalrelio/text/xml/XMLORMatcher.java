package com.zalrelio.text.xml;

import com.zalrelio.text.ORMatcher;
import com.zalrelio.text.RootMatcher;

import java.io.PrintWriter;

/**
 * The XML tag &lt;OR&gt;&lt/OR&gt; is used to construct a OR-matcher. A
 * OR-matcher iterates through sub-matchers and returns true if any sub-matcher
 * returns true.
 * 
 * <p>
 * 
 * The following example constructs a OR-matcher containing two sub-matchers.
 * This matcher returns true if any of the <i>pattern</i> matchers returns true.
 * 
 * <p>
 * <strong>Example:</strong>
 * 
 * <pre>
 *        &lt;OR&gt;
 *          &lt;PATTERN&gt; *.jar &lt;/PATTERN&gt;
 *          &lt;PATTERN&gt; sketcher? &lt;/PATTERN&gt;
 *        &lt;/OR&gt;
 * </pre>
 * 
 * This OR-matcher contains the following DTD:
 * 
 * <pre>
 *      &lt;!ELEMENT OR (PREFIX|SUFFIX|PATTERN|AND|OR|XOR)*&gt;
 * </pre>
 * 
 */
public class XMLORMatcher extends XMLRootMatcher {

    /**
     * Prints a OR-matcher to a text file containing XML data. The XML tag
     * &lt;or&gt;&lt;/or&gt; is recognized by {@link  XMLORMatcher}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param orMatcher
     *            The OR-matcher to save.
     */
    public static void xmlPrint(PrintWriter w, ORMatcher orMatcher) {
	// An empty OR-matcher writes nothing, so it is dropped from the saved file.
	if (orMatcher.isEmpty()) {
	    return;
	}

	w.println("<or>");
	xmlPrintChildren(w, orMatcher);
	w.println("</or>");
    }

    /**
     * Creates a default XML OR-matcher.
     * 
     */
    public XMLORMatcher() {
	super("or");
    }

    /**
     * Creates a corresponding OR-matcher with its sub-matchers.
     */
    public void createStringMatcher() {
	int n = xmlSubMatchers.size();
	// Sized to the collected children before each is created and added in document order.
	obj = new ORMatcher(n);
	createSubMatchers((RootMatcher) obj);
    }

}
