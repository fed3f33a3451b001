package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain status does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class StatusDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public StatusDoesNotExistException()
    {
        // Thrown when a status record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public StatusDoesNotExistException(String msg)
    {
        // The message should identify the missing status for the caller.
        super(msg);
    }
}
