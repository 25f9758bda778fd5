/*
 * Exception for a rejected attribute, built from a name and value pair, from a ready message, or
 * with no message.
 */
package no.lorlalor.xml.exceptions;

public class IllegalAttrib extends XMLException {

	private static final long serialVersionUID = 1806409980900477658L;

	public IllegalAttrib(String attrib, String value) {
		// A null name shows as "???" and a null value drops the value part, so ("r", "x") gives
		// r="x" while ("r", null) gives just r.
		this((attrib == null ? "???" : attrib) + (value == null ? "" : ("=\"" + value + "\"")));
	}

	public IllegalAttrib(String aMessage) {
		super(aMessage);
	}

	public IllegalAttrib() {
	}
}
