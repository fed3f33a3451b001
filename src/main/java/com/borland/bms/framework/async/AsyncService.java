package com.borland.bms.framework.async;

import javax.jms.JMSException;

/**
 * Producer side of the async pipeline.
 */
public interface AsyncService {
	
    /**
     * <p>
     * Sends the XML string to an asynchronous queue.
     * </p>
     * 
     * @param xml String representation of an object
     * @throws JMSException 
     */
	void sendMessage(String xml) throws JMSException;
	
}
