/*
 * Unchecked exception carrying an optional message and nothing else; it adds no state of its own.
 */
package no.lorlalor.stochutils.exceptions;

public final class IdentityParamException extends RuntimeException {
	private static final long serialVersionUID = 6839513614513200773L;

	public IdentityParamException() {}
	public IdentityParamException(String msg) {super(msg);}
}
