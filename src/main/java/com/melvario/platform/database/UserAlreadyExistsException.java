/*
 * MelvarioException subclass, caught by type, offering a no-argument and a message constructor.
 */
package com.melvario.platform.database;

import com.melvario.MelvarioException;

public class UserAlreadyExistsException extends MelvarioException {

	public UserAlreadyExistsException() {
		super();
	}
	
	public UserAlreadyExistsException(String message) {
		super(message);
	}
}
