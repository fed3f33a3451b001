package com.melvario.platform.exception;

/**
 * Refuses to delete a demand request type that is still in use; the message is for the user.
 */
public class DeleteDemandRequestTypeException extends MelvarioRuntimeException {

	/**
	 * Takes only a message, so no underlying cause is chained.
	 */
	public DeleteDemandRequestTypeException(String message) {
		super(message);
	}
}
