/*
 * Exception for a rejected element value, holding that value as its message or nothing.
 */
package no.lorlalor.xml.exceptions;

public class IllegalValue extends XMLException {

	private static final long serialVersionUID = -8165562341256183399L;

	public IllegalValue(String value) {
		super(value);
	}

	public IllegalValue() {
	}
}
