/*
 * Writes a DoubleArray as a numbers element, with a size attribute and one localized value per
 * line, and rebuilds a DoubleArray from parsed XML. When reading, addAttrib stores size as the
 * capacity and addValue keeps the text body as whitespace tokens. close refuses the element unless
 * both are present. autoCreateObject then fills an array of that capacity from the tokens.
 */
package no.lorlalor.collections.xml;

import java.io.PrintWriter;
import java.util.StringTokenizer;

import no.lorlalor.collections.DoubleArray;
import no.lorlalor.loc.LUtil;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * Handle XML stuff for a typical collection class
 **/
public class XMLNumbers extends XMLBaseElement {

	/* Additional class info */

	private int capacity = -1;
	/**
	 * Set by addValue; a second call replaces the earlier body rather than appending to it.
	 */
	private StringTokenizer data = null;

	/* Static methods for a classs collection */

	public static void xmlPrint(PrintWriter w, DoubleArray da) {
		w.print("<numbers");
		// This attribute is what addAttrib reads back as the capacity.
		XMLUtils.printAttr(w, "size", da.size());
		w.println(">");
		for (int i = 0; i < da.size(); i++) {
			w.println(LUtil.localize(da.getAt(i) + ""));
		}
		w.println("</numbers>");
	}

	/* Object creation */

	public XMLNumbers() {
		super("numbers");
	}

	public XMLNumbers(DoubleArray da) {
		super("numbers");
		obj = da;
	}

	/* Methods for printing the element's */
	/* element data to XML */

	public void print(PrintWriter w) {
		xmlPrint(w, (DoubleArray) obj);
	}

	/* Methods to construct the element from XML */

	public void addAttrib(String attrib, String value) throws IllegalAttrib,
			NoAttribAllowed {
		if (attrib.equals("size")) {
			// A non-integer size throws NumberFormatException out of this method.
			capacity = Integer.parseInt(value);
		} else
			super.addAttrib(attrib, value);
	}

	public void addValue(String value) throws IllegalValue, NoValueAllowed {
		data = new StringTokenizer(value);
	}

	public void close() throws IncompleteElement, DuplicateElementID {
		// capacity starts at -1, so a missing size attribute is caught here, while size="0"
		// passes.
		if (capacity < 0) {
			throw new IncompleteElement("Missing size in " + elementName);
		}
		if (data == null) {
			throw new IncompleteElement("Missing data in " + elementName);
		}
		super.close();
	}

	protected void autoCreateObject() {
		DoubleArray da = new DoubleArray(capacity);
		int i;
		// Stops at whichever runs out first, so tokens beyond capacity are ignored.
		for (i = 0; data.hasMoreTokens() && i < capacity; i++) {
			String token = data.nextToken();
			double d;
			try {
				d = LUtil.parseDouble(token);
			} catch (NumberFormatException e) {
				// An unparseable token still takes its slot, as 0.0.
				d = 0.0;
			}
			da.setAt(d, i);
		}
		// Example: size 5 with 3 tokens ends with i at 3, so the array is shrunk to 3.
		if (i < capacity) {
			da.resize(i);
		}
		obj = da;
	}

}
