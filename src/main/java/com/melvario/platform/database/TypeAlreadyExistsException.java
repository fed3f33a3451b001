/*
 * Subclass of MelvarioException, caught by its own type, with an optional message.
 */
package com.melvario.platform.database;

import com.melvario.MelvarioException;

public class TypeAlreadyExistsException extends MelvarioException {

	public TypeAlreadyExistsException() {
		super();
	}

	public TypeAlreadyExistsException(String message) {
		super(message);
	}

}
