package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain profile cannot be
 * disabled from the system.
 */
public class DisableUserException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DisableUserException()
    {
        // Thrown when a profile cannot be disabled; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DisableUserException(String msg)
    {
        // The message should explain why the profile could not be disabled.
        super(msg);
    }
}
