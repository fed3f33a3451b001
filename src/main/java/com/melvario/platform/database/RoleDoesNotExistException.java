package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain role does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class RoleDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public RoleDoesNotExistException()
    {
        // Thrown when a role record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public RoleDoesNotExistException(String msg)
    {
        // The message should identify the missing role for the caller.
        super(msg);
    }
}
