package no.lorlalor.xml.objects;

import java.io.PrintWriter;
import java.util.Date;

import no.lorlalor.xml.XMLBaseElement;
import no.lorlalor.xml.XMLUtils;
import no.lorlalor.xml.exceptions.IllegalAttrib;
import no.lorlalor.xml.exceptions.NoAttribAllowed;

/**
 * Implementation of the <code>Date</code> class in XML. The root element is named <code>date</code>.
 * A <code>Date</code> object is printed out as a <code>date</code> element with attribute <code>time</code>.
 */
public class XMLDate extends XMLBaseElement {

	/**
	 * Without a time attribute the date read back is the time this element was created.
	 */
	private long time = System.currentTimeMillis();

	public static void xmlPrint(PrintWriter w, Date d) {
		// A null date writes nothing, unlike the other value types.
		if (d == null) return;
		w.print("<date");
		XMLUtils.printAttr(w, "time", d.getTime());
		w.println("/>");
	}

	public static void xmlPrint(PrintWriter w, Date d, String value) {
		if (d == null) return;
		w.print("<date");
		XMLUtils.printAttr(w, "time", d.getTime());
		// Here the element has content, so it is opened and closed explicitly; value is written
		// unencoded.
		w.println(">");
		w.println(value);
		w.println("</date>");
	}

	public XMLDate() {
		super("date");
	}

	public XMLDate(Date d) {
		super("date");
		obj = d;
	}

	@Override
	public void print(PrintWriter w) {
		XMLDate.xmlPrint(w, (Date) obj);
	}

	@Override
	public void addAttrib(String attrib, String value) throws IllegalAttrib, NoAttribAllowed {
		// A malformed number throws NumberFormatException, not IllegalAttrib.
		if (attrib.equals("time")) time = Long.parseLong(value);
		else super.addAttrib(attrib, value);
	}

	@Override
	protected void autoCreateObject() {
		obj = new Date(time);
	}

}
