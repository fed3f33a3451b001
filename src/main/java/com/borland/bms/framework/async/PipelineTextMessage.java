package com.borland.bms.framework.async;

import javax.jms.JMSException;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * Thin wrapper for a JMS TextMessage that exposes only the content.
 * </p>
 * 
 */
public final class PipelineTextMessage {


	/**
	 * <p>Logger instance</p> 
	 */
	private static Logger logger = LoggerFactory.getLogger(PipelineTextMessage.class.getName());
	private final TextMessage msg;
	
	
	/**
	 * <p>Construct PipelineMessage with the JMS TextMessage 
	 * @param msg - the message.
	 */
	public PipelineTextMessage(TextMessage msg) {
		// Null is rejected at construction, so getText never runs on a null reference.
		if (msg == null) {
			throw new IllegalArgumentException("Invalid (null) message.");
		} else {
			this.msg = msg;
		}
	}

	
	/**
	 * <p>Return the message content as String</p>
	 * @return
	 */
	public String getContent() {
		return getMessageText();
	}
	
	
	/**
	 * <p>toString implementation that returns the content of the message</p>
	 */
	public String toString() {
		// Reads the message text, so this can throw AsyncMessageProcessingException too.
		return "PipelineTextMessage: " + getMessageText(); 
	}
	
	
	/**
	 * <p>
	 * Gets the message content as a String from the JMS TextMessage
	 * using the text() method of the TextMessage. Wraps the JMSException
	 * into a Runtime Exception.
	 * </p>
	 * @return
	 */
	private final String getMessageText() throws AsyncMessageProcessingException {
		try {
			return msg.getText();
		} catch (JMSException e) {
			String errorMessage = "Unable to retrieve content from the Pipeline Text Message";
			logger.error(errorMessage);
			// Wrapping the checked JMSException lets getContent and toString keep signatures
			// without throws clauses.
			throw new AsyncMessageProcessingException(errorMessage, e);
		}
	}
	
	
	
}
