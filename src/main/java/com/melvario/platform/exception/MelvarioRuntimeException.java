/*
 * Each constructor passes its arguments straight to RuntimeException.
 */
package com.melvario.platform.exception;

/**
 * Base of the unchecked platform exceptions.
 */
public class MelvarioRuntimeException extends RuntimeException {

	public MelvarioRuntimeException(String message) {
		super(message);
	}

	/**
	 * Here the message becomes cause.toString(), or null when the cause is null.
	 */
	public MelvarioRuntimeException(Throwable cause) {
		super(cause);
	}

	public MelvarioRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
