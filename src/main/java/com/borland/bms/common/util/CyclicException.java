/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.borland.bms.common.util;

public class CyclicException extends RuntimeException {

	public CyclicException (String msg) {
		super(msg);		
	}
}
