/*
 * Syntax error that reports the rejected character code in hex; code 60 becomes "3c".
 */
package no.lorlalor.xml.exceptions;

public class IllegalChar extends SyntaxError {

	private static final long serialVersionUID = -5827489433920128840L;

	public IllegalChar(long currentLine, int c) {
		super(currentLine, Integer.toHexString(c));
	}
}
