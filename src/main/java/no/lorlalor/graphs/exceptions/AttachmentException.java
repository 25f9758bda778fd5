/*
 * Unchecked, final exception taking either no arguments or a message string.
 */
package no.lorlalor.graphs.exceptions;

public final class AttachmentException extends RuntimeException {

	private static final long serialVersionUID = 4529554622655867810L;

	public AttachmentException() {
		super();
	}

	public AttachmentException(String message) {
		super(message);
	}

}
