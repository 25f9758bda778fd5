/*
 * Maps java.awt.Point to an empty point element with x and y attributes. addAttrib parses each
 * coordinate into a field, then autoCreateObject creates the Point in obj from them. print casts
 * obj to Point and writes it through the static xmlPrint.
 */
package no.lorlalor.xml.objects;

import java.awt.Point;
import java.io.PrintWriter;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

public class XMLPoint extends XMLBaseElement {

	/**
	 * Coordinates from attributes; one left out stays 0, so <point y="7"/> gives Point(0, 7).
	 */
	private int x = 0;
	private int y = 0;

	public static void xmlPrint(PrintWriter w, Point p) {
		w.print("<point");
		XMLUtils.printAttr(w, "x", p.x);
		XMLUtils.printAttr(w, "y", p.y);
		w.println("/>");
	}

	public XMLPoint() {
		super("point");
	}

	public XMLPoint(Point p) {
		super("point");
		obj = p;
	}

	@Override
	public void print(PrintWriter w) {
		XMLPoint.xmlPrint(w, (Point) obj);
	}

	@Override
	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
		// Non-numeric text makes Integer.parseInt throw NumberFormatException; any other attribute
		// name is handed to the base class.
		if (attrib.equals("x")) x = Integer.parseInt(value);
		else if (attrib.equals("y")) y = Integer.parseInt(value);
		else super.addAttrib(attrib, value);
	}

	@Override
	protected void autoCreateObject() {
		obj = new Point(x, y);
	}

}
