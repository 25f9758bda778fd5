/*
 * Maps java.awt.Color to an empty color element with r, g and b attributes. When reading,
 * addAttrib stores each channel in a field and autoCreateObject later builds the Color into obj
 * from those fields. When writing, print casts obj to Color and hands it to the static xmlPrint.
 */
package no.lorlalor.xml.objects;

import java.awt.Color;
import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

public class XMLColor extends XMLBaseElement {

	/**
	 * Channel values gathered from attributes; any attribute left out stays 0, so <color r="255"/>
	 * becomes pure red.
	 */
	private int r = 0;
	private int g = 0;
	private int b = 0;

	public static void xmlPrint(PrintWriter w, Color c) {
		w.print("<color");
		XMLUtils.printAttr(w, "r", c.getRed());
		XMLUtils.printAttr(w, "g", c.getGreen());
		XMLUtils.printAttr(w, "b", c.getBlue());
		w.println("/>");
	}

	public XMLColor() {
		super("color");
	}

	public XMLColor(Color c) {
		super("color");
		obj = c;
	}

	@Override
	public void print(PrintWriter w) {
		XMLColor.xmlPrint(w, (Color) obj);
	}

	@Override
	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
		// Integer.parseInt throws NumberFormatException on non-numeric text; a value outside 0 to
		// 255 is only rejected by the Color constructor once autoCreateObject runs. Names other
		// than r, g and b go to the base class.
		if (attrib.equals("r")) r = Integer.parseInt(value);
		else if (attrib.equals("g")) g = Integer.parseInt(value);
		else if (attrib.equals("b")) b = Integer.parseInt(value);
		else super.addAttrib(attrib, value);
	}

	@Override
	protected void autoCreateObject() {
		obj = new Color(r, g, b);
	}

}
