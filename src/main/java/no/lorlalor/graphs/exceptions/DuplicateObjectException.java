/*
 * Unchecked, non-extendable exception whose constructors accept no arguments or a message string.
 */
package no.lorlalor.graphs.exceptions;

public final class DuplicateObjectException extends RuntimeException {

	private static final long serialVersionUID = 1353863319735891129L;

	public DuplicateObjectException() {
		super();
	}

	public DuplicateObjectException(String message) {
		super(message);
	}

}
