package com.melvario.platform.exception;

/**
 * Refuses to delete a demand question type that is still in use; the message is for the user.
 */
public class DeleteDemandQuestionTypeException extends MelvarioRuntimeException {

	/**
	 * Takes only a message, so no underlying cause is chained.
	 */
	public DeleteDemandQuestionTypeException(String message) {
		super(message);
	}
}
