/*
 * Exception for an element left incomplete, built from either the current line number or a message
 * text.
 */
package no.lorlalor.xml.exceptions;

public class IncompleteElement extends XMLException {

	private static final long serialVersionUID = -4219627295061458871L;

	public IncompleteElement(long currentLine) {
		super(currentLine);
	}

	public IncompleteElement(String aMessage) {
		super(aMessage);
	}
}
