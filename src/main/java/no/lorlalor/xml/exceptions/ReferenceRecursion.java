/*
 * Exception carrying the current line and the name of a reference that recurses.
 */
package no.lorlalor.xml.exceptions;

public class ReferenceRecursion extends XMLException {

	private static final long serialVersionUID = 87296144767390332L;

	public ReferenceRecursion(long currentLine, String ref) {
		super(currentLine, ref);
	}
}
