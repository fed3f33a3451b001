/*
 * Checked exception for failures while a client contacts a broker.
 */
package com.melvario.broker;

public class BrokerClientException extends Exception {

    public BrokerClientException() {
        super();
    }
    
    public BrokerClientException(String s) {
        super(s);
    }

}
