package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This exception extends MelvarioException. It is thrown when a certain request name is found to be
 * invalid.  It is invalid if it is not meeting required characteristics, such as being too big,
 * or foreign characters.
 */
public class DemandNameException extends MelvarioException
{
    /**
     * Constructor sets parent.
     */
    public DemandNameException()
    {
        // Thrown when a request name fails validation; this form carries no message.
        super();
    }

    /**
     * Constructor sets parent as well as a message.
     * @param msg the message
     */
    public DemandNameException(String msg)
    {
        // The message should say which rule the request name broke.
        super(msg);
    }
}
