/*
 * Exception for an element name that cannot be resolved at a line; the three-argument form joins
 * the name and the detail's toString text, so ("foo", e) yields "foo: " followed by e's text.
 */
package no.lorlalor.xml.exceptions;

public class NoSuchElement extends XMLException {

	private static final long serialVersionUID = -308189124583340376L;

	public NoSuchElement(long currentLine, String elemName) {
		super(currentLine, elemName);
	}

	public NoSuchElement(long currentLine, String elemName, Exception detail) {
		this(currentLine, elemName + ": " + detail);
	}

}
