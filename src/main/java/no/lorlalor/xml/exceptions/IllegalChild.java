/*
 * Exception for a child element that is not accepted, built from the child's toString text, a
 * message, or nothing.
 */
package no.lorlalor.xml.exceptions;

import no.lorlalor.xml.XMLElement;

public class IllegalChild extends XMLException {

	private static final long serialVersionUID = -1896746894232719754L;

	public IllegalChild(XMLElement child) {
		this(child.toString());
	}

	public IllegalChild(String aMessage) {
		super(aMessage);
	}

	public IllegalChild() {
	}
}
