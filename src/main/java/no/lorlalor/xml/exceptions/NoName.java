/*
 * Syntax error for a missing name, given the line alone or the line plus the character found
 * instead.
 */
package no.lorlalor.xml.exceptions;

public class NoName extends SyntaxError {

	private static final long serialVersionUID = 6257969552915771364L;

	public NoName(long currentLine) {
		super(currentLine);
	}

	public NoName(long currentLine, char found) {
		super(currentLine, found);
	}
}
