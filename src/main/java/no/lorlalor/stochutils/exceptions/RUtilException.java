/*
 * Unchecked exception carrying only an optional message and serial version id.
 */
package no.lorlalor.stochutils.exceptions;

public final class RUtilException extends RuntimeException {
	private static final long serialVersionUID = 5107414737255635705L;

	public RUtilException() {}
	public RUtilException(String msg) {super(msg);}
}
