/*
 * MelvarioException subclass, caught by type, offering a no-argument and a message constructor.
 */
package com.melvario.platform.database;

import com.melvario.MelvarioException;

public class UserDoesNotExistException extends MelvarioException {
	
	public UserDoesNotExistException() {
		super();
	}
	
	public UserDoesNotExistException(String message) {
		super(message);
	}

}
