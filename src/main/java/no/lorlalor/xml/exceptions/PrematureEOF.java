/*
 * Syntax error carrying only the line at which the input ended.
 */
package no.lorlalor.xml.exceptions;

public class PrematureEOF extends SyntaxError {

	private static final long serialVersionUID = 147624449920280874L;

	public PrematureEOF(long currentLine) {
		super(currentLine);
	}
}
