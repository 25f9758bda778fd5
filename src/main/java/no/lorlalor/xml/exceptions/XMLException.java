package no.lorlalor.xml.exceptions;

/**
 * Base of all exceptions from the XML framework. The forms with a line put it in front of the
 * message, as "line N: message", "line N: 'c'" or "line N".
 */
public class XMLException extends Exception {

	private static final long serialVersionUID = 6480212712468917433L;

	public XMLException() {
	}

	public XMLException(String aMessage) {
		super(aMessage);
	}

	public XMLException(long currentLine) {
		super("line " + currentLine);
	}

	public XMLException(long currentLine, String aMessage) {
		super("line " + currentLine + ": " + aMessage);
	}

	public XMLException(long currentLine, char found) {
		super("line " + currentLine + ": '" + found + "'");
	}
}
