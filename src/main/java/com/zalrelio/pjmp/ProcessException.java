package com.zalrelio.pjmp;

/**
 * Runtime exception raised by a process, carrying the process as its source.
 */
public class ProcessException extends RuntimeException {

	private static final long serialVersionUID = 349018140751647831L;
	
	/**
	 * The process that raised the exception; it may be null if the caller passed null.
	 */
	private Process source;
	
	public ProcessException (Process source) {
		this.source = source;
	}

	public ProcessException (Process source, String message) {
		super (message);
		this.source = source;
	}
	
	public Process getSource () {
		return this.source;
	}

}
