package no.lorlalor.xml.exceptions;

public class NoAttribAllowed extends XMLException {

	private static final long serialVersionUID = -2590357329741245016L;

	/**
	 * Message is the attribute that was given where none is allowed.
	 */
	public NoAttribAllowed(String attrib) {
		super(attrib);
	}

	/**
	 * Used when the attribute is not named.
	 */
	public NoAttribAllowed() {
	}
}
