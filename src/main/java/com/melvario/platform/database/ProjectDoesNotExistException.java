package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain project does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class ProjectDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public ProjectDoesNotExistException()
    {
        // Thrown when a project record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public ProjectDoesNotExistException(String msg)
    {
        // The message should identify the missing project for the caller.
        super(msg);
    }
}
