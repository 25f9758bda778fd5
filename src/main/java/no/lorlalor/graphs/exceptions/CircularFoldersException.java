/*
 * Final RuntimeException subclass with an optional message; methods throwing it need no throws
 * clause.
 */
package no.lorlalor.graphs.exceptions;

public final class CircularFoldersException extends RuntimeException {

	private static final long serialVersionUID = 3911795285991159722L;

	public CircularFoldersException() {
		super();
	}

	public CircularFoldersException(String message) {
		super(message);
	}

}
