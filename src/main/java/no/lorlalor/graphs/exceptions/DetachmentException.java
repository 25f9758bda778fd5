/*
 * Final runtime exception carrying at most a message; it needs no declaration or catch.
 */
package no.lorlalor.graphs.exceptions;

public final class DetachmentException extends RuntimeException {

	private static final long serialVersionUID = -1112336546075771454L;

	public DetachmentException() {
		super();
	}

	public DetachmentException(String message) {
		super(message);
	}

}
