/*
 * Unchecked exception carrying an optional message; it defines no fields or methods beyond the
 * constructors.
 */
package no.lorlalor.stochutils.exceptions;

public final class MissingValueException extends RuntimeException {
	private static final long serialVersionUID = -1303248071913950128L;

	public MissingValueException() {}
	public MissingValueException(String msg) { super(msg); }
}
