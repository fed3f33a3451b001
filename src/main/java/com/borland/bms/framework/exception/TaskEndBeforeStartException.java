/*
 * Subclass of IllegalOperationException whose constructors pass message and cause straight to the
 * parent, so a listener's processEvent may throw it.
 */
package com.borland.bms.framework.exception;

public class TaskEndBeforeStartException extends IllegalOperationException {

	private static final long serialVersionUID = 99999888881112L;
	
	public TaskEndBeforeStartException() {
		super();
	}

	public TaskEndBeforeStartException(String message, Throwable cause) {
		super(message, cause);
	}

	public TaskEndBeforeStartException(String message) {
		super(message);
	}

	public TaskEndBeforeStartException(Throwable cause) {
		super(cause);
	}

}
