/*
 * Exception for an element that takes no value, holding the rejected value as its message.
 */
package no.lorlalor.xml.exceptions;

public class NoValueAllowed extends XMLException {

	private static final long serialVersionUID = 3803812526844650014L;

	public NoValueAllowed(String value) {
		super(value);
	}

	public NoValueAllowed() {
	}
}
