package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain custom category does not
 * exist in the database and an action was attempted on that record or requires a valid one.
 */
public class CustomCategoryDoesNotExistException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public CustomCategoryDoesNotExistException()
    {
        // Thrown when a custom category record is missing; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public CustomCategoryDoesNotExistException(String msg)
    {
        // The message should name the missing category so callers can report which record failed.
        super(msg);
    }
}
