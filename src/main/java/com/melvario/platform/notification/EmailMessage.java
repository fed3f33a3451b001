/*
 * A mutable value describing one email: recipients, subject, body, content type, and the
 * NotificationInfo entries it reports. setNotificationInfoList replaces the internal list's
 * contents with a copy of the argument's elements. Both list getters return the internal lists
 * themselves, so callers can change them directly. toString lists the subject, then each
 * recipient, then each notification, one per line.
 */
package com.melvario.platform.notification;

import java.util.ArrayList;
import java.util.List;

public class EmailMessage implements NotificationMessage
{
	private List<String> recipientList = new ArrayList<String>() ;
	private List<NotificationInfo> notificationInfoList = new ArrayList<NotificationInfo>() ;
	private String subject = "" ;
	private String message = "" ;
    /**
     * Defaults to text/html. EmailNotificationManager's sending path never reads this field.
     */
    private String contentType = "text/html";


	@Override
	public String getMessage()
	{
		return message ;
	}
	public void setMessage(String message)
	{
		this.message = message ;
	}
	public String getSubject()
	{
		return subject ;
	}
	public void setSubject(String subject)
	{
		this.subject = subject ;
	}
	public void setNotificationInfoList(List<NotificationInfo> notificationList)
	{
		// Clearing and then adding keeps the same list instance, so references already returned by
		// getNotificationInfoList see the new contents.
		notificationInfoList.clear() ;
		notificationInfoList.addAll(notificationList) ;
	}
	public List<NotificationInfo> getNotificationInfoList()
	{
		return notificationInfoList ;
	}
	public List<String> getRecipientList()
	{
		return recipientList ;
	}
	public void addRecipient(String emailAddress)
	{
		recipientList.add(emailAddress) ;
	}
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }


	@Override
	public String toString()
	{
		String result = "Subject: " + subject + "\n" ;
		result += "Email Recipients: " + "\n" ;
		for(int i = 0; i < recipientList.size(); i++)
		{
			String emailAddress = recipientList.get(i) ;
			result += emailAddress + "\n" ;
		}

		result += "Notifications: " + "\n" ; 
		for(int i = 0; i < notificationInfoList.size(); i++)
		{
			NotificationInfo info = notificationInfoList.get(i) ;
			result += info.toString() + "\n" ;
		}

		return result ;
	}
}
