package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This class is for the purpose of handling errors within the Melvario Database classes.
 * It does not contain any additional functionality.
 */
public class UserManagementException extends MelvarioException
{
    /**
     * Both constructors only pass through to MelvarioException; this class adds no state of its
     * own.
     */
    public UserManagementException()
    {
        super();
    }

    public UserManagementException(String message)
    {
        super(message);
    }
}
