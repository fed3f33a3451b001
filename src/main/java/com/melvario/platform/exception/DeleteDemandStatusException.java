package com.melvario.platform.exception;

/**
 * Refuses to delete a demand status that is still in use; the message is for the user.
 */
public class DeleteDemandStatusException extends MelvarioRuntimeException {

	/**
	 * Takes only a message, so no underlying cause is chained.
	 */
	public DeleteDemandStatusException(String message) {
		super(message);
	}
}
