/*
 * Exception for an element that takes no children, built from the rejected child's toString text,
 * a message, or nothing.
 */
package no.lorlalor.xml.exceptions;

import no.lorlalor.xml.XMLElement;

public class NoChildAllowed extends XMLException {

	private static final long serialVersionUID = 478472447814129538L;

	public NoChildAllowed(XMLElement child) {
		this(child.toString());
	}

	public NoChildAllowed(String aMessage) {
		super(aMessage);
	}

	public NoChildAllowed() {
	}
}
