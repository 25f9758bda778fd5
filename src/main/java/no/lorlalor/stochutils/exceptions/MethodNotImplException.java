/*
 * Checked exception, so callers must catch or declare it; it carries an optional message.
 */
package no.lorlalor.stochutils.exceptions;

public final class MethodNotImplException extends Exception {
	private static final long serialVersionUID = 3497105551317719608L;

	public MethodNotImplException() {}
	public MethodNotImplException(String m) {super(m);}
}
