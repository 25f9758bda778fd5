package no.lorlalor.collections.xml;

import java.io.PrintWriter;

import no.lorlalor.collections.Settings;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.DuplicateElementID;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.IllegalValue;
import no.lorlalor.xml.exceptions.IncompleteElement;
import no.lorlalor.xml.exceptions.NoAttribAllowed;
import no.lorlalor.xml.exceptions.NoValueAllowed;

/**
 * Handle XML stuff for Settings objects
 **/
public class XMLSetting extends XMLBaseElement {
	
	/* Additional class info */

	protected String key = null;
	private String setting = null;
	
	/* Static methods for a Settings collection */

	public static void xmlPrint(PrintWriter w, String setting, String key) {
		// A setting with a null key or value is silently left out of the output.
		if (setting == null || key == null) return;
		// Key and value are both XML-encoded so markup characters in them survive a round trip.
		w.println("<setting key=\"" + XMLUtils.XMLEncode(key) + "\">");
			w.println(XMLUtils.XMLEncode(setting));
		w.println("</setting>");
	}
	
	
	/* Object creation */

	public XMLSetting() {
		super("setting");
	}
	
	public XMLSetting(String setting, String key) {
		super("setting");
		this.setting = setting;
		this.key = key;
	}
	

	/* Methods for printing the element's */
	/* element data to XML */
	
	public void print(PrintWriter w) {
		xmlPrint(w, setting, key);
	}


	/* Methods to construct the element from XML */
	
	public void addValue(String value) throws IllegalValue, NoValueAllowed {
		// Each call replaces the value, so only the last text chunk seen is kept.
		setting = new String(value);
	}
	
	public void addAttrib(String attrib, String value) 
						throws IllegalAttrib, NoAttribAllowed {
		if (attrib.equals("key")) {
			key = new String(value);
		} else 
			super.addAttrib(attrib, value);
	}

	/**
	 * Key and setting must both be present before the base close runs.
	 */
	public void close() throws IncompleteElement, DuplicateElementID {
		if (key == null) {
			throw new IncompleteElement("Missing key in " + elementName);
		}
		if (setting == null) {
			throw new IncompleteElement("Missing setting in " + elementName);
		}
		super.close();
	}

	/* Method to create a Setting collection in its context */

	public void createSetting(Settings s) {
		// With a null Settings nothing is stored and obj keeps its previous value.
		if (s != null)
			obj = s.setProperty(key, setting);
	}

}
