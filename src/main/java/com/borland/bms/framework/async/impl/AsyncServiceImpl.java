package com.borland.bms.framework.async.impl;

import com.borland.bms.framework.async.AsyncReportingProducer;
import com.borland.bms.framework.async.AsyncService;

import javax.jms.JMSException;

/**
 * <p>
 * The <code>AsyncService</code> object queues XML strings for post processing.
 * </p>
 * 
 *
 * @see com.borland.bms.framework.async.AsyncService
 */
public class AsyncServiceImpl implements AsyncService {

    /**
     * Set by injection; sendMessage throws NullPointerException if it was never set.
     */
    private AsyncReportingProducer producer;




    /**
     * <p>
     * Setter for <code>AsyncReportingProducer</code> property.
     * </p>
     *
     * @param producer New value for property <code>producer</code>.
     */
    public void setProducer(AsyncReportingProducer producer) {
        this.producer = producer;
    }


    /**
     * <p>
     * Delegates to the AsyncReportingProducer, which sends the XML to the async queue.
     * </p>
     *
     * @param xml String representation of an object
     * @throws JMSException
     * @see com.borland.bms.framework.async.AsyncService#sendMessage(java.lang.String)
     */
    public void sendMessage(String xml) throws JMSException {
        // Any JMSException from the producer reaches the caller unchanged.
        producer.send(xml);
    }
}
