/*
 * Unchecked exception with an optional message and no behaviour of its own.
 */
package no.lorlalor.stochutils.exceptions;

public final class NullParamException extends RuntimeException {
	private static final long serialVersionUID = 6234315654113209733L;

	public NullParamException() {}
	public NullParamException(String msg) {super(msg);}
}
