/*
 * Final RuntimeException subclass created with or without a message, never requiring declaration.
 */
package no.lorlalor.graphs.exceptions;

public final class GraphPosException extends RuntimeException {

	private static final long serialVersionUID = -1123609224549019220L;

	public GraphPosException() {
		super();
	}

	public GraphPosException(String message) {
		super(message);
	}

}
