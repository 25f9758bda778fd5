package no.lorlalor.xml.objects;

import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * Implementation of the <code>String</code> class in XML. The element name is given on construction.
 * A <code>String</code> object is printed out as an element with that name and the encoded string as its content.
 */
public class XMLString extends XMLBaseElement {

	/**
	 * Null or empty names or values write nothing, so an empty string is not written out at all.
	 */
	public static void xmlPrint(PrintWriter w, String elementName, String value) {
		if (elementName == null || value == null || elementName.length() == 0 || value.length() == 0)
			return;
		w.println("<" + elementName + ">");
		w.println(XMLUtils.XMLEncode(value));
		w.println("</" + elementName + ">");
	}

	/**
	 * Also skips output when the value equals defVal, so readers must reapply the default.
	 */
	public static void xmlPrint(PrintWriter w, String elementName, String value, String defVal) {
		if (elementName == null || value == null || elementName.length() == 0 || value.length() == 0)
			return;
		/*
		 * check for default value
		 */
		if (value.equals(defVal)) return;
		w.println("<" + elementName + ">");
		w.println(XMLUtils.XMLEncode(value));
		w.println("</" + elementName + ">");
	}

	public XMLString(String elementName) {
		super(elementName);
	}

	public XMLString(String elementName, String s) {
		super(elementName);
		obj = s;
	}

	@Override
	public void print(PrintWriter w) {
		XMLString.xmlPrint(w, elementName, (String) obj);
	}

	@Override
	public void addValue(String value) throws IllegalValue, NoValueAllowed {
		// Each call replaces the previous value rather than appending to it.
		obj = new String(value);
	}

	@Override
	public void close() throws IncompleteElement, DuplicateElementID {
		// An element without content yields "" so the object is never null after close.
		if (obj == null) obj = "";
		super.close();
	}

}
