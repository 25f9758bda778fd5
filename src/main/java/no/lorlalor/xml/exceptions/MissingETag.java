/*
 * Syntax error passing the current line and the start tag's name to SyntaxError.
 */
package no.lorlalor.xml.exceptions;

public class MissingETag extends SyntaxError {

	private static final long serialVersionUID = -8629967852001204216L;

	public MissingETag(long currentLine, String STagName) {
		super(currentLine, STagName);
	}
}
