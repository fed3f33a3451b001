package com.melvario.broker;

/**
 * Exception thrown within a Service and passed back to the broker and client.
 */
public class ServiceException extends Exception {
    public ServiceException() {
    }

    /**
     * Keeps only the wrapped exception's message; its type and stack trace are lost.
     */
    public ServiceException(Exception theException) {
        super(theException.getMessage());
    }
    
    public ServiceException(String msg){
        super(msg);
    }
}
