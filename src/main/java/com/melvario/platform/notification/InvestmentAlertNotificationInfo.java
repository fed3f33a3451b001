/*
 * Represents an alert that a user was designated to a role on an investment, decides for each
 * candidate recipient whether it may be delivered, and round-trips its fields through an XML file.
 * The constructor stores the target before calling initialize, which adds a non-null target to the
 * inherited validity flag; isApplicable, serializeXML and initializeFromXML all depend on that
 * flag. Restoring parses through a handler whose results are read from static fields on the
 * handler class, then copies them in and reruns initialize.
 */
package com.melvario.platform.notification;

import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.CommonFunctions;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 
 *  ________________________________________________________________
 *
 *     Class:   InvestmentAlertNotificationInfo
 *     Package: com.melvario.platform.notification
 *     
 *     Description
 *     A subclass of change notification info that implements the logic behind notifications
 *     that are initiated when a user designates another user to play the role of requestor,
 *     sponsor, owner, etc. to a specific project.
 *     
 *     The notification is only sent to the designated target users, never to the user
 *     who made the change.
 *  ________________________________________________________________
 * 
 */


public class InvestmentAlertNotificationInfo extends InvestmentNotificationInfo {
	
	/**
	 * Recipient test input for CommonFunctions.isInSet in isApplicable; null makes the whole
	 * notification invalid.
	 */
	protected String m_targetUserID = null;
	
	/**
	 * Constructor for conversion
	 */
	public InvestmentAlertNotificationInfo()
	{
		// Fields keep their defaults until initializeFromXML assigns them and calls initialize.
		super();
	}
	
	/**
	 * Constructor
	 */
	public InvestmentAlertNotificationInfo(int notificationID, String investmentID, String investmentName, String userID, String targetUserID, String prevValue, String newValue) {
		super(notificationID, investmentID, investmentName, userID, prevValue, newValue);
		// Must be set before initialize, which reads it; the reverse order would always mark the
		// object invalid.
		m_targetUserID = targetUserID;
		initialize();
	}
	
	public void initialize()
	{
		super.initialize();
		// Combined with the parent's result, so a null target invalidates an otherwise complete
		// notification.
		m_isValid = m_isValid && (m_targetUserID != null);
	}
	
	/**
	 * Returns true only if every gate passes in order: view and confidential access, not the
	 * initiator but in the target set, tracking the investment, then the policy flag for the
	 * designation kind. For example, an initiator who also lists themself as a target gets false.
	 */
	public boolean isApplicable(String userID)
	{
		boolean isApplicable = false;
		if (isValid())
		{
			try{		
				// If the user can't read this, it doesn't matter who else is tracking it.
				PolicyCheck policyCheck = PolicyCheckFactory.create(userID);
				policyCheck.initialize(userID, m_investmentID);
				isApplicable = policyCheck.canViewProject() && policyCheck.canAccessConfidentialProject();
				
				if (isApplicable)
				{	
					// Can't send notifications to yourself or anyone else who didn't get designated
					boolean userIsInitiator = m_userID.equals(userID);
					boolean userIsTargetOfAlert = CommonFunctions.isInSet(userID, m_targetUserID);
					isApplicable = !userIsInitiator && userIsTargetOfAlert;
					
					if (isApplicable)
					{
						// Only users tracking the investment are notified
						isApplicable = isTrackingInvestment(userID, m_investmentID);
						if (isApplicable)
						{
							// Check that the user's policy allows alerts for this kind of designation
							switch(m_notificationID)
							{
								case NotificationDefs.DESIGNATED_MANAGER_ALERT:
								{
									isApplicable = policyCheck.recieveNotificationWhenDesignatedManager();
									break;
								}
								case NotificationDefs.DESIGNATED_OWNER_ALERT:
								{
									isApplicable = policyCheck.recieveNotificationWhenDesignatedOwner();
									break;
								}
								case NotificationDefs.DESIGNATED_REQUESTOR_ALERT:
								{
									isApplicable = policyCheck.recieveNotificationWhenDesignatedRequestor();
									break;
								}
								case NotificationDefs.DESIGNATED_SPONSOR_ALERT:
								{
									isApplicable = policyCheck.recieveNotificationWhenDesignatedSponsor();
									break;
								}
								case NotificationDefs.DESIGNATED_SUBMITTED_TO_ALERT:
								{
									isApplicable = policyCheck.recieveNotificationWhenDesignatedSubmittedTo();
									break;
								}
								// Any other notification ID keeps the true result from the earlier
								// gates.
								default:
									break;
							}
						}
					}
				}
			}catch(Exception e)
			{
				// Any exception from the policy lookup, target test or tracking check, such as a
				// null initiator ID, means the alert is not sent.
				isApplicable = false;
				System.out.println("An unexpected error was encountered while attempting to check isApplicable .");
			}
		}
			
		return isApplicable;
	}
	
	public String toString()
	{
		// Only the designation name is shown; the previous and new values are left out.
		String notificationMessage = "You have been designated the " + NotificationDefs.getNotificationName(m_notificationID) + ".";
		return notificationMessage;
	}
	
	public void serializeXML(String path) throws NotificationSerializationException
	{
		// An invalid object writes nothing and throws nothing, so no file is created.
		if (isValid())
		{
			// Field declarations
			File file = new File(path);
			FileWriter fileWriter;
	
			try{
				// Replaces any existing file at the path.
				fileWriter = new FileWriter(file);
				
				// A null type is written as an empty attribute.
				String notificationType = (m_notificationType == null) ? "" : m_notificationType;
				// Only the name and the two values pass through the codec; IDs and the target are
				// written as they are.
				String projectName = m_codec.encode(m_investmentName);
				String newValue = m_codec.encode(m_newValue);
				String prevValue = m_codec.encode(m_prevValue);
		
				// An XML input
				String xmlNotificationInfo = "";
				xmlNotificationInfo += "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\n";
				xmlNotificationInfo += "<InvestmentAlertNotificationInfo>\n";
				xmlNotificationInfo += "<NotificationID value=\"" + m_notificationID + "\"/>\n";
				xmlNotificationInfo += "<InvestmentID value=\"" + m_investmentID + "\"/>\n";
				xmlNotificationInfo += "<UserID value=\"" + m_userID + "\"/>\n";
				xmlNotificationInfo += "<PrevValue value=\"" + prevValue + "\"/>\n";
				xmlNotificationInfo += "<NewValue value=\"" + newValue + "\"/>\n";
				xmlNotificationInfo += "<InvestmentName value=\"" + projectName + "\"/>\n";
				// Always empty, so m_comment does not survive a save and reload.
				xmlNotificationInfo += "<Comment value=\"\"/>\n";
				xmlNotificationInfo += "<NotificationType value=\"" + notificationType + "\"/>\n";
				// The only element beyond the parent's format; the distinct root name tells the
				// two formats apart.
				xmlNotificationInfo += "<TargetUserID value=\"" + m_targetUserID + "\"/>\n";
				xmlNotificationInfo += "</InvestmentAlertNotificationInfo>";
	
				// Write Customized XML Output
				fileWriter.write(xmlNotificationInfo);
				fileWriter.close();
			}catch(IOException ioe){
				// Only the text of the IOException is kept.
				throw new NotificationSerializationException(ioe.toString());
			}
		}
	}
	
	public void initializeFromXML(String xmlNotification)
	{				
		InvestmentAlertNotificationHandler handler = new InvestmentAlertNotificationHandler();
		handler.initialize();
		// Parsing must finish before the handler's static fields below are read.
		handler.parseXML(xmlNotification);
		
		// Reverses the encoding that serializeXML applied to these three fields.
		String projectName = m_codec.decode(InvestmentAlertNotificationHandler.investmentName);
		String newValue = m_codec.decode(InvestmentAlertNotificationHandler.newValue);
		String prevValue = m_codec.decode(InvestmentAlertNotificationHandler.prevValue);
		
		m_notificationID = InvestmentAlertNotificationHandler.notificationID;
		m_investmentID = InvestmentAlertNotificationHandler.investmentID;
		m_userID = InvestmentAlertNotificationHandler.userID;
		m_prevValue = prevValue;
		m_newValue = newValue;
		m_investmentName = projectName;
		m_comment = InvestmentAlertNotificationHandler.comment;
		m_notificationType = InvestmentAlertNotificationHandler.notificationType;
		m_targetUserID = InvestmentAlertNotificationHandler.targetUserID;
		// Recomputes validity from the restored fields, including the target check.
		initialize();
		
		if (!isValid())
		{
			// A bad load is only logged; the object stays invalid, so isApplicable returns false
			// and serializeXML writes nothing.
			System.out.println("The system is attempting to load a persisted notification that is either not formatted properly or contains bad data.");
		}
	}
	
	public void dump()
	{
		System.out.println(m_notificationID);				
		System.out.println(m_investmentID);					
		System.out.println(m_userID);						
		System.out.println(m_prevValue);					
		System.out.println(m_newValue);						
		System.out.println(m_investmentName);				
		System.out.println(m_comment);						
		System.out.println(m_notificationType);		
		System.out.println(m_targetUserID);				
	}
	
	public String getClassType()
	{
		// Distinct from the parent's identifier, so persisted alerts are restored as this class.
		return "INVESTMENT_ALERT_NOTIFICATION";
	}
}
