package com.zalrelio.text.xml;

import com.zalrelio.text.NOTMatcher;
import com.zalrelio.text.PatternMatcher;
import com.zalrelio.text.PrefixMatcher;
import com.zalrelio.text.RootMatcher;
import com.zalrelio.text.StringMatcher;
import com.zalrelio.text.SuffixMatcher;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;

public abstract class XMLStringMatcher extends XMLBaseElement {

    /**
     * Saves a string matcher to a text file containing XML data. The XML tags
     * recognized by {@link XMLStringMatcher} are:
     * 
     * &lt;and&gt; 
     * &lt;or&gt;
     * &lt;xor&gt;
     * &lt;prefix&gt;
     * &lt;suffix&gt;
     * &lt;not&gt;
     * &lt;pattern&gt;
     * 
     * 
     * @param w
     *            The output writer.
     * 
     * @param stringMatcher
     *            The string matcher to save.
     */
    public static void xmlPrint(PrintWriter w, StringMatcher stringMatcher) {
	// RootMatcher is tested first so AND, OR and XOR go through the root dispatcher; unknown types
	// write nothing.
	if (stringMatcher instanceof RootMatcher) {
	    XMLRootMatcher.xmlPrint(w, (RootMatcher) stringMatcher);
	} else if (stringMatcher instanceof NOTMatcher) {
	    XMLNOTMatcher.xmlPrint(w, (NOTMatcher) stringMatcher);
	} else if (stringMatcher instanceof PatternMatcher) {
	    XMLPatternMatcher.xmlPrint(w, (PatternMatcher) stringMatcher);
	} else if (stringMatcher instanceof PrefixMatcher) {
	    XMLPrefixMatcher.xmlPrint(w, (PrefixMatcher) stringMatcher);
	} else if (stringMatcher instanceof SuffixMatcher) {
	    XMLSuffixMatcher.xmlPrint(w, (SuffixMatcher) stringMatcher);
	}
    }

    /**
     * Creates a default XML string matcher.
     * 
     */
    public XMLStringMatcher(String elementName) {
	super(elementName);
    }

    /**
     * Creates the corresponding string matcher.
     */
    public abstract void createStringMatcher();

    /**
     * Create a string matcher owned by a root matcher. Use the method
     * {@link #createStringMatcher()} for standalone matchers
     * <p>
     * The root matchers are: <br>
     * &lt;AND&gt;&lt/AND&gt; <br>
     * &lt;OR&gt;&lt/OR&gt; <br>
     * &lt;XOR&gt;&lt/XOR&gt; <br>
     * 
     * @see com.zalrelio.text.ANDMatcher
     * @see com.zalrelio.text.ORMatcher
     * @see com.zalrelio.text.XORMatcher
     */
    public void createStringMatcher(RootMatcher rootMatcher) {
	// Builds obj first, so the root receives the newly created matcher rather than a stale one.
	createStringMatcher();
	rootMatcher.addSubMatcher((StringMatcher)obj);
    }

    /**
     * Create a string sub-matcher owned by a NOT-matcher. Use the method
     * {@link #createStringMatcher()} for standalone matchers
     * <p>
     * The NOT matcher is (<i>only one allowed in a NOT matcher list</i>) <br>
     * &lt;NOT&gt;&lt/NOT&gt; <br>
     * 
     * @see NOTMatcher
     * @see XMLStringMatcher#createStringMatcher
     */
    public void createStringMatcher(NOTMatcher notMatcher) {
	// Builds obj before it is set as the NOT-matcher's only sub-matcher; a second call replaces
	// it.
	createStringMatcher();
	notMatcher.setSubMatcher((StringMatcher)obj);
    }
}
