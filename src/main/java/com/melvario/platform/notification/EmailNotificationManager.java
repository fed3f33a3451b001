/*
 * An EmailManager whose settings come from the stored notification configuration through the
 * inherited no-argument constructor. sendEmails goes through each message and each of its
 * recipients, HTML-decodes the address and sends a separate mail per recipient.
 * sendEmailNotifications builds a user-to-notification mapping with a RecipientManager and passes
 * it, the notification map and the type to a new MessageManager.
 */
package com.melvario.platform.notification;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaNotification;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailNotificationManager extends EmailManager
{

	private static Logger logger = LoggerFactory.getLogger(EmailNotificationManager.class.getName());
	
	private final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private final LegaNotification legaNotification = itimpactAdminManager.getLegaNotification();	
	
    /**
     * This is resolved once, when the class is initialised, whereas the two instance fields above
     * are read for each new instance.
     */
    private static final ProjectViewManager projectManager = SystemManager
            .getApplicationManager().getProjectManager();
    
	/**
	 * Every call builds a new instance, so each one reads the mail settings and admin objects
	 * again.
	 */
	public static EmailNotificationManager getInstance()
	{
		return new EmailNotificationManager() ;
	}



	public void sendEmails(List<EmailMessage> emailList,int notificationType)
	{
		sendEmails(emailList);
	}
	
	public void sendEmails(List<EmailMessage> emailList)
	{
		HTMLCodec codec = HTMLCodec.getInstance();
		for(EmailMessage emailMessage:emailList)
		{			
			List<String> recipientList = emailMessage.getRecipientList() ;
			for(String emailAddress:recipientList)
			{
                
				// Each recipient has its own try block, so a failed decode or send is logged and
				// the loop moves on. A message with three recipients results in three separate
				// sendMail calls, each with a single address.
				try
				{
					//decode email address as HTML
					emailAddress = codec.decode(emailAddress);
					
					String emailSubject = emailMessage.getSubject();
					logger.info("send email to " + emailAddress);					
					
					//send email
					sendMail(emailAddress,emailSubject,emailMessage.getMessage()) ;
				}
				catch (Exception e)
				{
					logger.error("sendEmails",e);	
				}
			}
		}
	}

	public void sendActionEmailNotifications(NotificationIDToInfoMap notificationMap)
	{
		sendEmailNotifications(notificationMap,MessageManager.ACTION_TYPE) ;
	}

	public void sendChangeEmailNotifications(NotificationIDToInfoMap notificationMap) 
	{
		sendEmailNotifications(notificationMap,MessageManager.CHANGE_TYPE) ;
	}
	
	public void sendEmailNotifications(NotificationIDToInfoMap notificationMap, int notificationType) 
	{
        // The mapping is read only after initialize has received the notification map.
        RecipientManager rm = new RecipientManager() ;
        rm.initialize(notificationMap);

        UserIDToNotificationIDMap unm = rm.getUserIDToNotificationIDMapping() ;
        new MessageManager(notificationMap,unm,notificationType);
	}

	
}
