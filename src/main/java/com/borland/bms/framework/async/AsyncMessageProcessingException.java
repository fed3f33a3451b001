package com.borland.bms.framework.async;

/**
 * <p>
 * Thrown when the Async Message Processor cannot process an Async Message
 * for reasons like invalid message format, de-serialization erros etc.
 * </p>
 */
public final class AsyncMessageProcessingException extends RuntimeException {

	/**
	 * <p>
	 * No-Arg Constructor
	 * </p>
	 */
	public AsyncMessageProcessingException() {
		// Unchecked, so getContent callers need not declare it.
		super();
	}

	/**
	 * <p>
	 * Standard convenience Constructor that takes a message.
	 * </p>
	 */
	public AsyncMessageProcessingException(String msg) {
		super(msg);
	}
	
	
	/**
	 * <p>
	 * Convenience Constructor that takes a Throwable
	 * </p>
	 */
	public AsyncMessageProcessingException(Throwable t) {
		super(t);
	}
	
	
	/**
	 * <p>
	 * Convenience Constructor that takes a message and a root Exception.
	 * </p>
	 */
	public AsyncMessageProcessingException(String msg, Throwable t) {
		// Keeps the original JMSException as the cause.
		super(msg, t);
	}
	
}
