package com.melvario.platform.exception;

/**
 * Refuses to delete a demand association type that is still in use; the message is for the user.
 */
public class DeleteDemandAssociationTypeException extends MelvarioRuntimeException {

	/**
	 * Takes only a message, so no underlying cause is chained.
	 */
	public DeleteDemandAssociationTypeException(String message) {
		super(message);
	}
}
