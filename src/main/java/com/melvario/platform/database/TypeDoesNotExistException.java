/*
 * Subclass of MelvarioException, distinguished only by type; an optional message is supported.
 */
package com.melvario.platform.database;

import com.melvario.MelvarioException;

public class TypeDoesNotExistException extends MelvarioException {

	public TypeDoesNotExistException() {
		super();
	}

	public TypeDoesNotExistException(String message) {
		super(message);
	}

}
