/*
 * Checked exception for failures in starting a broker or registering a service.
 */
package com.melvario.broker;

public class BrokerException extends Exception {
	
    public BrokerException() {
        super();
    }

    public BrokerException(String s) {
        super(s);
    }
}
