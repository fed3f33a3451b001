package com.borland.bms.framework.exception;

/**
 * Thrown when a change would make a task depend on itself through its dependencies.
 */
public class CircularDependencyException extends IllegalOperationException {

	/**
	 * Checked, since it extends IllegalOperationException; only a message is kept.
	 */
	public CircularDependencyException(String message) {
		super(message);
	}
}
