/*
 * Syntax error for a mismatched end tag; with found "b" and expected "a" the message text is
 * "found: b expected: a".
 */
package no.lorlalor.xml.exceptions;

public class EndTagDoesNotMatch extends SyntaxError {

	private static final long serialVersionUID = 8480055605993316109L;

	public EndTagDoesNotMatch(long currentLine, String found, String expected) {
		super(currentLine, "found: " + found + " expected: " + expected);
	}
}
