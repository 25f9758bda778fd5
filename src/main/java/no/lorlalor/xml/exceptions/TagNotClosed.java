package no.lorlalor.xml.exceptions;

public class TagNotClosed extends SyntaxError {

	private static final long serialVersionUID = -8588935860565672683L;

	/**
	 * Reports the character found where the tag should have closed.
	 */
	public TagNotClosed(long currentLine, char found) {
		super(currentLine, found);
	}
}
