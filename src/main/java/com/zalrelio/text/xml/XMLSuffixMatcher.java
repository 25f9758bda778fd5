package com.zalrelio.text.xml;

import com.zalrelio.text.SuffixMatcher;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/** 
 * 
 * The XML tag &lt;SUFFIX&gt;&lt/SUFFIX&gt; is used to construct a SUFFIX-matcher.
 * 
 * <p>
 * 
 * <strong>Example:</strong>
 * 
 * <pre>
 *      &lt;SUFFIX&gt; .jar &lt;/SUFFIX&gt; 
 * </pre>
 * 
 * The SuffixMatcher contains the following DTD:
 * 
 * <pre>
 *      &lt;!ELEMENT SUFFIX (null)*&gt;
 * </pre>
 * 
 * 
 */
public class XMLSuffixMatcher extends XMLStringMatcher {
	protected String suffix = null;

	/**
	 * Prints a SuffixMatcher to a text file containing XML data. The XML
	 * tag &lt;SUFFIX&gt;&lt;/SUFFIX&gt; is recognized by {@link 
	 * XMLSuffixMatcher}.
	 * 
	 * @param w
	 *         The output writer.
	 * 
	 * @param suffixMatcher
	 *         The SuffixMatcher to save.
	 */
	public static void xmlPrint(PrintWriter w, SuffixMatcher suffixMatcher) {
		w.print("<suffix>");
		// Encoded between the tags followed by a line break, like prefix and pattern.
		w.println(XMLUtils.XMLEncode(suffixMatcher.getSuffix()));
		w.println("</suffix>");
	}

	/**
	 * Creates a default XML SUFFIX matcher.
	 */
	public XMLSuffixMatcher() {
		super("suffix");
	}

	/**
	 * Adds a value to an &lt;SUFFIX&gt;&lt;/SUFFIX&gt; XML element tag.
	 * 
	 * @param value
	 *         The value within the suffix tag.
	 */
	public void addValue(String value) throws IllegalValue, NoValueAllowed {
		// A later value replaces an earlier one.
		suffix = new String(value);
	}

	/**
	 * Checks that the element has a value.
	 */
	public void close() throws IncompleteElement, DuplicateElementID {
		// An element with no text fails at close.
		if (suffix == null)
			throw new IncompleteElement("Missing value in " + elementName);

		super.close();
	}

	/**
	 * Creates a corresponding SuffixMatcher.
	 */
	public void createStringMatcher() {
		obj = new SuffixMatcher(suffix);
	}

}
