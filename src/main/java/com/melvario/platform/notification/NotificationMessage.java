/*
 * Declares one method that returns a notification's message as a string.
 */
package com.melvario.platform.notification;

public interface NotificationMessage
{
	public String getMessage();
}
