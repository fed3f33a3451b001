package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain status already
 * exists in the system library.
 */
public class StatusAlreadyExistsException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public StatusAlreadyExistsException()
    {
        // Thrown when a status already exists; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public StatusAlreadyExistsException(String msg)
    {
        // The message should name the duplicate status.
        super(msg);
    }
}
