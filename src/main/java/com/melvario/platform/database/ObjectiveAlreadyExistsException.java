package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when an atempt is made to insert a record into
 * the table and a record with that name already exists in the table.
 */
public class ObjectiveAlreadyExistsException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public ObjectiveAlreadyExistsException()
    {
        // Thrown when a record with the same name already exists; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public ObjectiveAlreadyExistsException(String msg)
    {
        // The message should name the duplicate record for the caller.
        super(msg);
    }
}
