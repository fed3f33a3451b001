package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain request supporting table
 * does not exist in the database and an action was attempted on that record or requires a valid one.
 */
public class DemandStatusDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DemandStatusDoesNotExistException()
    {
        // Thrown when a request status record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DemandStatusDoesNotExistException(String msg)
    {
        // The message should identify the missing request status for the caller.
        super(msg);
    }
}
