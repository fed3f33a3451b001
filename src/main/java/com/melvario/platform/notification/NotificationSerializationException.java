/*
 * Checked exception with a no-argument and a message constructor, adding no fields.
 */
package com.melvario.platform.notification;

public class NotificationSerializationException extends Exception {

  public NotificationSerializationException() {
		super();
	}

	public NotificationSerializationException( String msg ) {
		super( msg );
	}
}
