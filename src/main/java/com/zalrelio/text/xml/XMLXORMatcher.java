package com.zalrelio.text.xml;

import com.zalrelio.text.RootMatcher;
import com.zalrelio.text.XORMatcher;

import java.io.PrintWriter;

/** 
 * 
 * The XML tag &lt;XOR&gt;&lt/XOR&gt; is used to construct a XOR-matcher.  A
 * XOR-matcher iterates through sub-matchers. The following example
 * constructs a XOR-matcher containing two sub-matchers. This matcher 
 * returns true if only one of the <i>pattern</i> matchers returns 
 * true.
 * 
 * <p>
 * 
 * <strong>Example:</strong>
 * 
 * <pre>
 *        &lt;XOR&gt;
 *          &lt;PATTERN&gt; *.j? &lt;/PATTERN&gt;
 *          &lt;PATTERN&gt; *?r &lt;/PATTERN&gt;
 *        &lt;/XOR&gt;
 * </pre>
 * 
 * The XOR matcher contains the following DTD:
 * <pre>
 * &lt;!ELEMENT XOR (PREFIX|SUFFIX|PATTERN|AND|OR|XOR)*&gt;
 * </pre>
 * 
 */
public class XMLXORMatcher extends XMLRootMatcher {

    /**
     * Prints a XOR-matcher to a text file containing XML data. The XML tag
     * &lt;xor&gt;&lt;/xor&gt; is recognized by {@link   
     * XMLXORMatcher}.
     * 
     * @param w
     *            The output writer.
     * 
     * @param xorMatcher
     *            The XOR-matcher to save.
     */
    public static void xmlPrint(PrintWriter w, XORMatcher xorMatcher) {
	// An empty XOR-matcher writes nothing and is dropped from the saved file.
	if (xorMatcher.isEmpty()) {
	    return;
	}

	w.println("<xor>");
	xmlPrintChildren(w, xorMatcher);
	w.println("</xor>");
    }

    /**
     * Creates a default XML XOR-matcher.
     * 
     */
    public XMLXORMatcher() {
	super("xor");
    }

    /**
     * Creates a corresponding XOR-matcher with its sub-matchers.
     */
    public void createStringMatcher() {
	int n = xmlSubMatchers.size();
	// Sized to the children, which are then created and added in document order.
	obj = new XORMatcher(n);
	createSubMatchers((RootMatcher) obj);
    }

}
