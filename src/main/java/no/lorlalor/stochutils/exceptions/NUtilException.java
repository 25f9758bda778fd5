/*
 * Unchecked exception with an optional message and no added state or behaviour.
 */
package no.lorlalor.stochutils.exceptions;

public final class NUtilException extends RuntimeException {
	private static final long serialVersionUID = -3682241979104842135L;

	public NUtilException() {}
	public NUtilException(String msg) { super(msg); }
}
