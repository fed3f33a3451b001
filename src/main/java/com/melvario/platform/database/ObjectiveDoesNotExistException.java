package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when an action is attempted
 * on a record, and the record does not exist in the appropriate table.
 */
public class ObjectiveDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public ObjectiveDoesNotExistException()
    {
        // Thrown when an action targets a record that is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public ObjectiveDoesNotExistException(String msg)
    {
        // The message should identify the missing record for the caller.
        super(msg);
    }
}
