/*
 * Unchecked exception carrying an optional message; it adds no fields or behaviour of its own.
 */
package no.lorlalor.stochutils.exceptions;

public final class FormulaParsingException extends RuntimeException{
	private static final long serialVersionUID = 2416377968254089440L;
	
	public FormulaParsingException() {}
	public FormulaParsingException(String msg) {super(msg);}
}
