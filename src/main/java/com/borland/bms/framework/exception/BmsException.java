/*
 * Unchecked base exception, so callers need not declare or catch it.
 */
package com.borland.bms.framework.exception;

public class BmsException extends RuntimeException {
	
	public BmsException () {
		super ();
	}
	
	public BmsException (String message) {
		super (message);
	}

}
