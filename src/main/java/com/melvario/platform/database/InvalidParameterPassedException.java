package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain parameter passed to a
 * database method is found to be invalid.
 */
public class InvalidParameterPassedException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public InvalidParameterPassedException()
    {
        // Thrown for an invalid database method argument; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public InvalidParameterPassedException(String msg)
    {
        // GroupValueRepository.remove uses this form for a null group id.
        super(msg);
    }
}
