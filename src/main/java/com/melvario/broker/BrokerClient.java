/*
 * Looks up a Broker through the RMI registry and caches the first stub it finds in a static field
 * shared by the whole JVM. instance builds the URL //host:port/name, looks it up once, and returns
 * that same stub on later calls until close clears it. getBroker instead does an uncached lookup
 * of a URL the caller has already built.
 */
package com.melvario.broker;

import java.rmi.Naming;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client used to contact various brokers.
 * This is a Singleton.
 * 
 */
public class BrokerClient {
    private static final Logger logger = LoggerFactory.getLogger(BrokerClient.class.getName());
    private static Broker m_instance;
    
    protected BrokerClient() {}
    
    public static Broker instance(BrokerProfile brokerProfile) throws BrokerClientException {
        return instance(brokerProfile.getHost(), brokerProfile.getPort(), brokerProfile.getName());
    }
    
    /**
     * Synchronized so that concurrent first callers perform only one lookup. Once a stub is
     * cached, the host, port and name arguments are ignored. Any lookup failure is rethrown as
     * BrokerClientException carrying only the original message.
     */
    public static synchronized Broker instance(String theHost, int thePort, String theName) throws BrokerClientException {
        if (m_instance == null) {
            try {
                contactBroker(theHost, thePort, theName);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BrokerClientException(e.getMessage());
            }
        }
        return m_instance;
    }
    
    public static Broker getBroker(String theBrokerName) throws Exception {
        logger.debug("Contacting " + theBrokerName + "...");
        return (Broker)Naming.lookup(theBrokerName);
    }
    
    private static void contactBroker(String theHost, int thePort, String theName) throws Exception {
        String brokerName = "//" + theHost + ":" + thePort + "/" + theName;
        logger.debug("Contacting " + brokerName + "...");
        m_instance = (Broker)Naming.lookup(brokerName);
        logger.debug("  contacted.");
    }
    
    public static synchronized void close() {
        m_instance = null;
    }
}
