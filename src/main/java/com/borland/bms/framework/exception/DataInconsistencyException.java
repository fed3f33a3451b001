package com.borland.bms.framework.exception;

/**
 * Unchecked; thrown when stored data contradicts itself.
 */
public class DataInconsistencyException extends BmsException {

	/**
	 * Carries only a message; no cause can be attached here.
	 */
	public DataInconsistencyException(String message) {
		super(message);
	}
}
