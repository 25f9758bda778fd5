/*
 * Syntax error that passes the current line and an element name on to SyntaxError.
 */
package no.lorlalor.xml.exceptions;

public class MultipleDocumentElement extends SyntaxError {

	private static final long serialVersionUID = 2748397629937364752L;

	public MultipleDocumentElement(long currentLine, String name) {
		super(currentLine, name);
	}
}
