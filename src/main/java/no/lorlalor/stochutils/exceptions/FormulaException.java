/*
 * Unchecked exception that the formulas throw when their inputs fall outside the defined range.
 */
package no.lorlalor.stochutils.exceptions;

public final class FormulaException extends RuntimeException {
	private static final long serialVersionUID = -8078325450649568094L;

	public FormulaException() {}
	public FormulaException(String msg) { super(msg); }
}
