package com.melvario.platform.exception;

/**
 * Thrown when no service is registered under the requested id.
 */
public class ServiceNotFoundException extends MelvarioRuntimeException {

	/**
	 * Takes only a message, so no underlying cause is chained.
	 */
	public ServiceNotFoundException(String message) {
		super(message);
	}
}
