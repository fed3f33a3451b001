package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain milestone does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class MilestoneDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public MilestoneDoesNotExistException()
    {
        // Thrown when a milestone record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public MilestoneDoesNotExistException(String msg)
    {
        // The message should identify the missing milestone for the caller.
        super(msg);
    }
}
