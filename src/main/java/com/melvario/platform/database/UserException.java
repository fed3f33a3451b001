/*
 * Subclass of MelvarioException, caught by type, with an optional message.
 */
package com.melvario.platform.database;

import com.melvario.MelvarioException;

public class UserException extends MelvarioException {
	
	public UserException() {
		super();
	}
	
	public UserException(String message) {
		super(message);
	}

}
