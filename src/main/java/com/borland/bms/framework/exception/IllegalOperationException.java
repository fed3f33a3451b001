package com.borland.bms.framework.exception;

/**
 * A checked exception for an operation that the current state does not allow; event listeners
 * throw it to refuse a change.
 */
public class IllegalOperationException extends Exception {

	public IllegalOperationException() {
		super();
	}

	/**
	 * Use this when wrapping a listener failure, so the original stack trace stays attached.
	 */
	public IllegalOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalOperationException(String message) {
		super(message);
	}

	public IllegalOperationException(Throwable cause) {
		super(cause);
	}
}
