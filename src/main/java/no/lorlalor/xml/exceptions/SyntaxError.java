/*
 * Base type for the syntax-error exceptions here; every constructor takes the current line,
 * optionally with a message, a found character, or both.
 */
package no.lorlalor.xml.exceptions;

public class SyntaxError extends XMLException {

	private static final long serialVersionUID = -4170083707645921613L;

	public SyntaxError(long currentLine, String aMessage) {
		super(currentLine, aMessage);
	}

	public SyntaxError(long currentLine, char found) {
		super(currentLine, found);
	}

	/**
	 * Joins the element text and the character as name: 'c', so ("attr", '<') gives the message
	 * "attr: '<'".
	 */
	public SyntaxError(long currentLine, String invalidElement, char found) {
		super(currentLine, invalidElement + ": '" + found + "'");
	}

	public SyntaxError(long currentLine) {
		super(currentLine);
	}
}
