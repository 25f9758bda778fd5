/*
 * Unchecked final exception offering a no-argument constructor and one taking a message.
 */
package no.lorlalor.graphs.exceptions;

public final class ObjectFoundException extends RuntimeException {

	private static final long serialVersionUID = 2395003424278882802L;

	public ObjectFoundException() {
		super();
	}

	public ObjectFoundException(String message) {
		super(message);
	}

}
