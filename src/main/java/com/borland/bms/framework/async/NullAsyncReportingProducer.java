package com.borland.bms.framework.async;

import javax.jms.JMSException;

/**
 * <p>
 * Class that does nothing.
 * </p>
 * 
 */
public class NullAsyncReportingProducer extends AsyncReportingProducer {

    /**
     * Drops every message, so sendMessage succeeds with no JMS broker present.
     */
    @Override
    public void send(String xml) throws JMSException {
    	// nop
    }
}
