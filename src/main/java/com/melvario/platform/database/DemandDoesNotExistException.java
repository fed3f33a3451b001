package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain request does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class DemandDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DemandDoesNotExistException()
    {
        // Thrown when a request record is missing from the database; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DemandDoesNotExistException(String msg)
    {
        // The message should identify the missing request for the caller.
        super(msg);
    }
}
