package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain user role already
 * exists in the system library.
 */
public class RoleAlreadyExistsException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public RoleAlreadyExistsException()
    {
        // Thrown when a user role already exists; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public RoleAlreadyExistsException(String msg)
    {
        // The message should name the duplicate role.
        super(msg);
    }
}
