package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain group does not
 * exist in the database and an action was attempted on that group or requires a valid one.
 */
public class GroupDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public GroupDoesNotExistException()
    {
        // Thrown when a group is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public GroupDoesNotExistException(String msg)
    {
        // GroupValueRepository.remove passes a message naming the missing group id.
        super(msg);
    }
}
