/*
 * Unchecked exception that cannot be subclassed, built either empty or with a message.
 */
package no.lorlalor.graphs.exceptions;

public final class CounterTerminatedException extends RuntimeException {

	private static final long serialVersionUID = -3714650249575008966L;

	public CounterTerminatedException() {
		super();
	}

	public CounterTerminatedException(String message) {
		super(message);
	}

}
