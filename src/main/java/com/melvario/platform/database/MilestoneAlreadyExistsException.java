package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when attempting to insert a milestone
 * into a table and a milestone with that name already exists.
 */
public class MilestoneAlreadyExistsException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public MilestoneAlreadyExistsException()
    {
        // Thrown when a milestone with the same name already exists; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public MilestoneAlreadyExistsException(String msg)
    {
        // The message should name the duplicate milestone.
        super(msg);
    }
}
