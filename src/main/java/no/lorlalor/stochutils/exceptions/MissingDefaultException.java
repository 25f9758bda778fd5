/*
 * Unchecked exception that DB and DDB throw when asked for a default their parameter lacks.
 */
package no.lorlalor.stochutils.exceptions;

public final class MissingDefaultException extends RuntimeException {
	private static final long serialVersionUID = -3606755459362587759L;

	public MissingDefaultException() {}
	public MissingDefaultException(String msg) { super(msg); }
}
