/*
 * Starts a broker named TempoBroker on the host and port given as the first two arguments and adds
 * a caching service to it. It then keeps the main thread alive by sleeping a minute at a time
 * while the broker reports it is alive.
 */
package com.melvario.broker.service;

import com.melvario.broker.Broker;
import com.melvario.broker.BrokerImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TempoBroker - spawn for Tempo Server
 * 
 */
public class TempoBroker {
    private static final Logger logger = LoggerFactory.getLogger(TempoBroker.class.getName());
    public static final String NAME = "TempoBroker";

	private static Broker broker;

    public static void main(String[] argv) {
        try {
            String host = argv[0];
            int port = Integer.parseInt(argv[1]);
           	broker = new BrokerImpl(host,port,NAME);
        	logger.debug("register Caching Service");
 
			// register only adds the object to the list, so neither setBroker nor init runs for
			// this service.
			broker.register(new CachingServiceImpl());

            // BrokerImpl.isAlive always returns true, so this loop ends only through an exception
            // or when shutdown exits the JVM.
            while(broker.isAlive()) {
            	Thread.sleep(60000);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
