/*
 * Subclass of MelvarioException, distinguished only by type; an optional message is supported.
 */
package com.melvario.platform.database;

import com.melvario.MelvarioException;

public class UserAlreadySubscribedException extends MelvarioException {

	public UserAlreadySubscribedException() {
		super();
	}
	
	public UserAlreadySubscribedException(String message) {
		super(message);
	}

}
