/*
 * Exception for a repeated element ID, built with a message text or with none.
 */
package no.lorlalor.xml.exceptions;

public class DuplicateElementID extends XMLException {

	private static final long serialVersionUID = -6316511101111939750L;

	public DuplicateElementID(String aMessage) {
		super(aMessage);
	}

	public DuplicateElementID() {
	}
}
