package com.zalrelio.text.xml;

import com.zalrelio.text.PatternMatcher;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/** 
 * The XML tag &lt;PATTERN&gt;&lt/PATTERN&gt; is used to construct a
 * PatternMatcher.
 * 
 * <p>
 * 
 * <strong>Example:</strong>
 * 
 * <p>
 * 
 * The following file filter illustrates how to match all file names 
 * ending with a .jar extension:
 * 
 * <pre>
 *       &lt;!-- Matches all *.jar files, e.g. dot.jar --&gt;
 *       &lt;PATTERN&gt; *.jar &lt;/PATTERN&gt;
 * </pre>
 * 
 * <p>
 * 
 * The PatternMatcher contains the following DTD:
 * 
 * <pre>
 *      &lt;!ELEMENT PATTERN (null)*&gt;
 * </pre>
 * 
 */
public class XMLPatternMatcher extends XMLStringMatcher {
	protected String pattern = null;

	/**
	 * Prints a pattern matcher to a text file containing XML data. The XML tag
	 * &lt;PATTERN&gt;&lt;/PATTERN&gt; are recognized by {@link 
	 * XMLPatternMatcher}.
	 * 
	 * @param w
	 *            The output writer.
	 * 
	 * @param patternMatcher
	 *            The pattern matcher to save.
	 */
	public static void xmlPrint(PrintWriter w, PatternMatcher patternMatcher) {
		w.print("<pattern>");
		// The text goes encoded between the tags followed by a line break, so a reader may see
		// surrounding whitespace in the value.
		w.println(XMLUtils.XMLEncode(patternMatcher.getPattern()));
		w.println("</pattern>");
	}

	/**
	 * Creates a default XML pattern matcher.
	 */
	public XMLPatternMatcher() {
		super("pattern");
	}

	/**
	 * Adds a value to a &lt;PATTERN&gt;&lt;/PATTERN&gt; XML element.
	 * 
	 * @param value
	 *            The pattern.
	 */
	public void addValue(String value) throws IllegalValue, NoValueAllowed {
		// A second value replaces the first rather than joining it.
		pattern = new String(value);
	}

	/**
	 * Checks that the element has a value.
	 */
	public void close() throws IncompleteElement, DuplicateElementID {
		// An element with no text fails at close, so createStringMatcher never gets a null pattern
		// from a closed element.
		if (pattern == null)
			throw new IncompleteElement("Missing value in " + elementName);

		super.close();
	}

	/**
	 * Creates a corresponding PatternMatcher.
	 */
	public void createStringMatcher() {
		obj = new PatternMatcher(pattern);
	}

}
