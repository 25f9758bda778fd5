/*
 * Syntax error carrying the current line and the character found where a quote was expected.
 */
package no.lorlalor.xml.exceptions;

public class NoQuote extends SyntaxError {

	private static final long serialVersionUID = -7330239370198578071L;

	public NoQuote(long currentLine, char found) {
		super(currentLine, found);
	}
}
