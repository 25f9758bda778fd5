/*
 * Maps java.awt.Dimension to an empty dimension element with width and height attributes. Parsing
 * fills the two int fields through addAttrib, and autoCreateObject turns them into a Dimension
 * stored in obj. Printing casts obj back to Dimension and writes it with xmlPrint.
 */
package no.lorlalor.xml.objects;

import java.awt.Dimension;
import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

public class XMLDimension extends XMLBaseElement {

	/**
	 * Sizes gathered from attributes; a missing attribute leaves 0, so <dimension width="5"/>
	 * yields a 5 by 0 Dimension.
	 */
	private int width = 0;
	private int height = 0;

	public static void xmlPrint(PrintWriter w, Dimension d) {
		w.print("<dimension");
		XMLUtils.printAttr(w, "width", d.width);
		XMLUtils.printAttr(w, "height", d.height);
		w.println("/>");
	}

	public XMLDimension() {
		super("dimension");
	}

	public XMLDimension(Dimension d) {
		super("dimension");
		obj = d;
	}

	@Override
	public void print(PrintWriter w) {
		XMLDimension.xmlPrint(w, (Dimension) obj);
	}

	@Override
	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
		// A non-numeric value makes Integer.parseInt throw NumberFormatException; other attribute
		// names are passed to the base class.
		if (attrib.equals("width")) width = Integer.parseInt(value);
		else if (attrib.equals("height")) height = Integer.parseInt(value);
		else super.addAttrib(attrib, value);
	}

	@Override
	protected void autoCreateObject() {
		obj = new Dimension(width, height);
	}

}
