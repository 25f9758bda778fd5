/*
 * Unchecked exception holding only an optional message and its serial version id.
 */
package no.lorlalor.stochutils.exceptions;

public final class NullOperatorException extends RuntimeException {
	private static final long serialVersionUID = -6989513641513020773L;

	public NullOperatorException() {}
	public NullOperatorException(String msg) {super(msg);}
}
