/*
 * A mutable holder of mail server settings, sender identity and content type, which EmailManager's
 * EmailInfo constructor copies field by field.
 */
package com.melvario.platform.notification;

public class EmailInfo
{
	public String mailServerName = null;
	public String mailUsername = null;
	public String mailPassword = null;
	public String mailServerKey = null;
	public String mailServerPort = null;
	public String mailFrom = null;
	public String mailFromPersonalName = null;
	public String mailTransport = null;
	public String mailContentType = "text/html";
}
