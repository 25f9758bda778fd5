/*
 * Unchecked exception that keeps the ModelOwner it concerns, returned by getSource, plus an
 * optional message.
 */
package com.zalrelio.objects;

public final class ModelOwnerException extends RuntimeException {
	
	private ModelOwner source;
	
	public ModelOwnerException(ModelOwner source) {
		super();
		this.source = source;
	}
	
	public ModelOwnerException(ModelOwner source, String s) {
		super(s);
		this.source = source;
	}
	
	public ModelOwner getSource() {
		return source;
	}
}
