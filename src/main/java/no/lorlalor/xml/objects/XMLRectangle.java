package no.lorlalor.xml.objects;

import java.awt.Rectangle;
import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * Maps java.awt.Rectangle to an empty rectangle element with x, y, width and height attributes. On
 * reading, addAttrib parses each attribute into its int field and autoCreateObject then builds the
 * Rectangle in obj. On writing, print casts obj to Rectangle and passes it to xmlPrint, which
 * reads its public fields.
 */
public class XMLRectangle extends XMLBaseElement {

	/**
	 * Bounds gathered from attributes; any not given stay 0, so <rectangle width="4" height="2"/>
	 * gives a 4 by 2 rectangle at 0, 0.
	 */
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;

	public static void xmlPrint(PrintWriter w, Rectangle r) {
		w.print("<rectangle");
		XMLUtils.printAttr(w, "x", r.x);
		XMLUtils.printAttr(w, "y", r.y);
		XMLUtils.printAttr(w, "width", r.width);
		XMLUtils.printAttr(w, "height", r.height);
		w.println("/>");
	}

	public XMLRectangle() {
		super("rectangle");
	}

	public XMLRectangle(Rectangle r) {
		super("rectangle");
		obj = r;
	}

	@Override
	public void print(PrintWriter w) {
		XMLRectangle.xmlPrint(w, (Rectangle) obj);
	}

	@Override
	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
		// Integer.parseInt throws NumberFormatException for non-numeric text; names other than the
		// four handled here go to the base class.
		if (attrib.equals("x")) x = Integer.parseInt(value);
		else if (attrib.equals("y")) y = Integer.parseInt(value);
		else if (attrib.equals("width")) width = Integer.parseInt(value);
		else if (attrib.equals("height")) height = Integer.parseInt(value);
		else super.addAttrib(attrib, value);
	}

	@Override
	protected void autoCreateObject() {
		obj = new Rectangle(x, y, width, height);
	}

}
