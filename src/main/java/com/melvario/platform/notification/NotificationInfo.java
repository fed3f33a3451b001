/*
 * Declares a notification's contract: numeric ID, type strings, scope test, XML loading and
 * saving, validity check and diagnostic dump.
 */
package com.melvario.platform.notification;

public interface NotificationInfo 
{
    public int getID();
    public String getType();
    public String getClassType();
    public boolean isApplicable( String notificationScope );
    public String toString();
    public void initializeFromXML( String notificationXML );
	public void serializeXML( String outputDirectory ) throws NotificationSerializationException;
	public boolean isValid();
	public void dump();
}
