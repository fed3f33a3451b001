package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain requestor does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class DemandSubmittedByDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DemandSubmittedByDoesNotExistException()
    {
        // Thrown when the requestor record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DemandSubmittedByDoesNotExistException(String msg)
    {
        // The message should identify the missing requestor for the caller.
        super(msg);
    }
}
