package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain submitted to does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class DemandSubmittedToDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DemandSubmittedToDoesNotExistException()
    {
        // Thrown when the submitted-to record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DemandSubmittedToDoesNotExistException(String msg)
    {
        // The message should identify the missing submitted-to record.
        super(msg);
    }
}
