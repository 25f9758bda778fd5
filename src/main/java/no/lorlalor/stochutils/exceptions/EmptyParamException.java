/*
 * Unchecked exception with an optional message and no state beyond its serial version id.
 */
package no.lorlalor.stochutils.exceptions;

public final class EmptyParamException extends RuntimeException {
	private static final long serialVersionUID = -4532106072201997814L;

	public EmptyParamException() {}
	public EmptyParamException(String msg) { super(msg); }
}
