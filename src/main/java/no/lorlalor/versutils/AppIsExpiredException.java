package no.lorlalor.versutils;

/**
 * The AppIsExpiredException is thrown when the application is expired.
 */
public class AppIsExpiredException extends RuntimeException {
	private static final long serialVersionUID = 1032141598014912585L;
	
	/**
	 * Creates an AppIsExpiredException with no message.
	 */
	public AppIsExpiredException() {
		super();
	}

	/**
	 * Creates an AppIsExpiredException with any message.
	 */
	public AppIsExpiredException(String message) {
		super(message);
	}
}
