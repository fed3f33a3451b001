package com.melvario.platform.system;

import com.melvario.platform.exception.MelvarioRuntimeException;

/**
 * Thrown when the system manager cannot load its parts.
 */
public class SystemManagerLoadingException extends MelvarioRuntimeException {

	/**
	 * Keeps the cause so the underlying loading failure stays attached.
	 */
	public SystemManagerLoadingException(String message, Throwable cause) {
		super(message, cause);
	}
}
