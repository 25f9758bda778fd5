/*
 * Syntax error for a bad reference, built either from the reference text plus a detail exception's
 * text, or from the reference plus the character found, so "x" and '!' give "x: '!'".
 */
package no.lorlalor.xml.exceptions;

public class ReferenceIllegal extends SyntaxError {

	private static final long serialVersionUID = -8847202334437602761L;

	public ReferenceIllegal(long currentLine, String ref, Exception detail) {
		super(currentLine, ref + ": " + detail);
	}

	public ReferenceIllegal(long currentLine, String ref, char found) {
		super(currentLine, ref, found);
	}
}
