/*
 * Syntax error subtype that hands the current line and the offending character straight to
 * SyntaxError.
 */
package no.lorlalor.xml.exceptions;

public class EmptyElementTermination extends SyntaxError {

	private static final long serialVersionUID = 208841996133636707L;

	public EmptyElementTermination(long currentLine, char found) {
		super(currentLine, found);
	}

}
