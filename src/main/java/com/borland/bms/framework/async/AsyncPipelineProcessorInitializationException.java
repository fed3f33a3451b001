package com.borland.bms.framework.async;

/**
 * <p>
 * 	Thrown when the Async Pipeline Processor cannot be initialized
 * 	due to invalid or validation errors of request parameterts.
 * </p>
 */
public final class AsyncPipelineProcessorInitializationException extends RuntimeException {

	/**
	 * <p>
	 * No-Arg Constructor
	 * </p>
	 */
	public AsyncPipelineProcessorInitializationException() {
		// Unchecked, so it propagates out of the processor constructor without a throws clause.
		super();
	}

	/**
	 * <p>
	 * Standard convenience Constructor that takes a message.
	 * </p>
	 */
	public AsyncPipelineProcessorInitializationException(String msg) {
		super(msg);
	}
	
	
	/**
	 * <p>
	 * Convenience Constructor that takes a Throwable
	 * </p>
	 */
	public AsyncPipelineProcessorInitializationException(Throwable t) {
		super(t);
	}
	
	
	/**
	 * <p>
	 * Convenience Constructor that takes a message and a root Exception.
	 * </p>
	 */
	public AsyncPipelineProcessorInitializationException(String msg, Throwable t) {
		// Used when listener registration fails, carrying the JMSException as the cause.
		super(msg, t);
	}
	
}
