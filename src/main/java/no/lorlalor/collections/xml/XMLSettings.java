package no.lorlalor.collections.xml;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import no.lorlalor.collections.Settings;
import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLElement;
import no.lorlalor.xml.exceptions.IllegalChild;
import no.lorlalor.xml.exceptions.NoChildAllowed;

/**
 * Handle XML stuff for Settings objects
 **/
public class XMLSettings extends XMLBaseElement {
	
	/* Additional class info */

	protected Vector xmlSettings;
	
	/* Static methods for a Settings collection */

	public static void xmlPrint(PrintWriter w, Settings s) {
		if (s == null) return;
		// Empty or null collections produce no settings element at all, so reading back never sees
		// an empty one.
		if (s.size() == 0) return;		// Won't record empty collections
			Enumeration sKeys = s.keys();
			w.println("<settings>");
			while (sKeys.hasMoreElements()) {
				// Keys are cast to String, so every key in the Settings must be a String.
				String key = (String) sKeys.nextElement();
				String val = s.getProperty(key);
				XMLSetting.xmlPrint(w, val, key);
			}
			w.println("</settings>");
	}
	
	
	/* Object creation */

	public XMLSettings() {
		super("settings");
		xmlSettings = new Vector();
	}
	
	public XMLSettings(Settings s) {
		super("settings");
		obj = s;
		xmlSettings = new Vector();
	}
	

	/* Methods for printing the element's */
	/* element data to XML */
	
	public void print(PrintWriter w) {
		xmlPrint(w, (Settings) obj);
	}


	/* Methods to construct the element from XML */
	
	public void addChild(XMLElement child) throws IllegalChild, NoChildAllowed {
		// Only XMLSetting children are collected here; any other child goes to the base class.
		if (child instanceof XMLSetting)
			xmlSettings.addElement(child);
		else
			super.addChild(child);
	}

	/* Method to create a Settings collection in its context */

	public void createSettings() {
		// Always builds a fresh Settings, applying children in document order so a later duplicate
		// key is applied last.
		obj = new Settings();
		int n = xmlSettings.size();
		for (int i=0 ; i<n ; i++) {
			XMLSetting xmlSetting = (XMLSetting) xmlSettings.elementAt(i);
			xmlSetting.createSetting((Settings) obj);
		}
	}

}
