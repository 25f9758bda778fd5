/*
 * Final unchecked exception with an optional message, so callers need not declare it.
 */
package no.lorlalor.graphs.exceptions;

public final class AliasException extends RuntimeException {

	private static final long serialVersionUID = -3861462058703336908L;

	public AliasException() {
		super();
	}

	public AliasException(String message) {
		super(message);
	}

}
