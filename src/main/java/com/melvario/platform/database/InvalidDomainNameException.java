package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain domain name
 * already exists in the system library.
 */
public class InvalidDomainNameException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public InvalidDomainNameException()
    {
        // Thrown when a domain name already exists; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public InvalidDomainNameException(String msg)
    {
        // The message should name the conflicting domain.
        super(msg);
    }
}
