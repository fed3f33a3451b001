package com.borland.bms.framework.async;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.Session;

import org.springframework.jms.core.JmsTemplate;

/**
 * <p>
 * Creates a MessageConsumer for the specified destination and JmsTemplate.
 * </p>
 * 
 */
public class JMSConsumerConnectionFactory {

    /**
     * Starts the connection before the consumer is created, so delivery begins as soon as a
     * listener is set. The session is not transacted and acknowledges each message automatically.
     */
    public static MessageConsumer createConsumer(JmsTemplate jms, Destination topic, String id) throws JMSException {

        ConnectionFactory factory = jms.getConnectionFactory();
        Connection conn = factory.createConnection();
        
        // Locking on the class keeps two callers in this JVM from both seeing a null client ID and
        // setting it at once.
        synchronized (JMSConsumerConnectionFactory.class) {
        	
            if (conn.getClientID() == null) {
                conn.setClientID(id);
            } 
            
        }
        
        conn.start();
        
        Session sess = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
        return sess.createConsumer(topic);
    }
}
