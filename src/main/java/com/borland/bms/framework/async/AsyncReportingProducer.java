package com.borland.bms.framework.async;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;
import org.springframework.jms.core.MessageCreator;

/**
 * <p>
 * Sends the async reporting messages: each XML string goes as a JMS TextMessage to the
 * destination, where the reporting process reads it as a PipelineTextMessage.
 * </p>
 * 
 */
public class AsyncReportingProducer {

    /**
     * Both fields are injected through the setters. A send before they are set throws
     * NullPointerException.
     */
    private JmsTemplate jmsTemplate;

    private Destination destination;

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public void setDestination(Destination destination) {
        this.destination = destination;
    }

    /**
     * Sends the XML as a text message through the JmsTemplate to the destination.
     */
    public void send(final String xml) throws JMSException {
        // JmsTemplate converts a JMSException, including one from createMessage, into Spring's
        // unchecked JmsException.
        jmsTemplate.send(destination, new MessageCreator() {
            public Message createMessage(Session session) throws JMSException {
                // A null xml gives a text message with no body.
                return session.createTextMessage(xml);
            }
        });
    }
}
