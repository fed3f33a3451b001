package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain department does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class DepartmentDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DepartmentDoesNotExistException()
    {
        // Thrown when a department record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DepartmentDoesNotExistException(String msg)
    {
        // The message should identify the missing department for the caller.
        super(msg);
    }
}
