package com.melvario.platform.notification;

import com.melvario.MelvarioException;

/**
 * Exception for errors related to the Melvario Notification objects.
 */
public class NotificationException extends MelvarioException
{
	/**
	 * Simple constructor for declaring an instance of the NotificationException class.
	 */
	public NotificationException()
	{
	}

	/**
	 * Constructor taking an error message.
	 * @param message
	 */
	public NotificationException(String message)
	{
		// Passes the message to MelvarioException so it is reported with the exception.
		super(message);
	}
}
