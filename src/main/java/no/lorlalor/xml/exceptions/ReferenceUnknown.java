/*
 * Exception carrying the current line and the name of a reference that is not known.
 */
package no.lorlalor.xml.exceptions;

public class ReferenceUnknown extends XMLException {

	private static final long serialVersionUID = -3835147710627646957L;

	public ReferenceUnknown(long currentLine, String ref) {
		super(currentLine, ref);
	}
}
