/*
 * Syntax error that passes the current line and the start of an unterminated reference to
 * SyntaxError.
 */
package no.lorlalor.xml.exceptions;

public class ReferenceNotTerminated extends SyntaxError {

	private static final long serialVersionUID = -1188423643892565728L;

	public ReferenceNotTerminated(long currentLine, String refStart) {
		super(currentLine, refStart);
	}
}
