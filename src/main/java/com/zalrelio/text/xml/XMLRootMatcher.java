package com.zalrelio.text.xml;

import com.zalrelio.text.ANDMatcher;
import com.zalrelio.text.ORMatcher;
import com.zalrelio.text.RootMatcher;
import com.zalrelio.text.StringMatcher;
import com.zalrelio.text.XORMatcher;

import java.io.PrintWriter;
import java.util.Vector;

import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/** 
 * an abstract base class which creates matchers with multiple sub-matchers.
 */
public abstract class XMLRootMatcher extends XMLStringMatcher {

    /**
     * Prints a root matcher (AND, OR or XOR) to a text file containing XML
     * tags. The XML tags recognized by {@link XMLRootMatcher} are:
     * 
     * &lt;and&gt;&lt;/and&gt;
     * &lt;or&gt;&lt;/or&gt;
     * &lt;xor&gt;&lt;/xor&gt;
     * 
     * 
     * @param w
     *            The output writer.
     * 
     * @param stringMatcher
     *            The string matcher root to save.
     */
    public static void xmlPrint(PrintWriter w, RootMatcher stringMatcher) {
	// Types other than AND, OR and XOR write nothing.
	if (stringMatcher instanceof ANDMatcher)
	    XMLANDMatcher.xmlPrint(w, (ANDMatcher) stringMatcher);
	else if (stringMatcher instanceof ORMatcher)
	    XMLORMatcher.xmlPrint(w, (ORMatcher) stringMatcher);
	else if (stringMatcher instanceof XORMatcher)
	    XMLXORMatcher.xmlPrint(w, (XORMatcher) stringMatcher);

    }

    /**
     * Write all sub-matchers to XML output stream.
     * 
     * @param w
     *            The print writer.
     * 
     * @param rootMatcher
     *            The root matcher with sub-matchers.
     */
    protected static void xmlPrintChildren(PrintWriter w,
	    RootMatcher rootMatcher) {
	// Children are written in index order, which is the order they are read back and added.
	int n = rootMatcher.subMatcherCount();

	for (int i = 0; i < n; i++) {
	    StringMatcher matcher = rootMatcher.getSubMatcherAt(i);
	    XMLStringMatcher.xmlPrint(w, matcher);
	}
    }

    /**
     * Holds XMLStringMatcher children in document order; only addChild fills it.
     */
    protected Vector xmlSubMatchers = new Vector();

    /**
     * Creates an XML root matcher with the given element name.
     * 
     */
    public XMLRootMatcher(String elementName) {
	super(elementName);
    }

    /**
     * Adds sub-matchers to a root matcher such as an AND or an OR-matcher. The
     * sub-matchers are the result of processing XML sub-elements which can be
     * any of the following tags: &lt;prefix&gt;&lt;/prefix&gt;,
     * &lt;suffix&gt;&lt;/suffix&gt;, &lt;not&gt;&lt;/not&gt;,
     * &lt;and&gt;&lt;/and&gt;, &lt;or&gt;&lt;/or&gt;,
     * &lt;xor&gt;&lt;/xor&gt;, &lt;pattern&gt;&lt;/pattern&gt;
     * 
     * @param child
     *     The contained XML tag structure.
     * 
     * @see XMLElement#addChild
     *
     */
    public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
	// Non-matcher children are passed to the base class to accept or reject.
	if (child instanceof XMLStringMatcher) {
	    xmlSubMatchers.addElement(child);
	} else
	    super.addChild(child);
    }

    /**
     * Creates sub-matchers for the root matcher.
     * 
     * @param rootMatcher
     *     The root matcher with sub-matchers.
     */
    protected void createSubMatchers(RootMatcher rootMatcher) {
	// Each child builds its own matcher and adds it to rootMatcher, so nested roots build depth
	// first.
	int n = xmlSubMatchers.size();

	for (int i = 0; i < n; i++) {
	    XMLStringMatcher xmlStringMatcher = (XMLStringMatcher) xmlSubMatchers.elementAt(i);
	    xmlStringMatcher.createStringMatcher(rootMatcher);
	}
    }

}
