package com.melvario.platform.database;

import com.melvario.MelvarioException;

/**
 * This class is for the purpose of handling errors within the Melvario Database classes.
 * This error handler is used for exceptions within the User Subscription handling functions.
 */
public class UserNotSubscribedException extends MelvarioException 
{
    /**
     * Thrown by the subscription handling code; both constructors only pass through to
     * MelvarioException.
     */
    public UserNotSubscribedException()
    {
        super();
    }

    public UserNotSubscribedException(String message)
    {
        super(message);
    }

}
