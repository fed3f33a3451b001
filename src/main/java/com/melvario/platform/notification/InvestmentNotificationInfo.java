package com.melvario.platform.notification;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 
 *  ________________________________________________________________
 *
 *     Class:   InvestmentNotificationInfo
 *     Package: com.melvario.platform.notification
 *     
 *     Description
 *     This is the basic implementation of change notification info that handles 
 *     notifications for changes to investments and their tasks.
 *     This class contains serialization and deserialization functions for notification types
 *     that represent basic changes to investments.
 *  ________________________________________________________________
 * 
 */


public class InvestmentNotificationInfo extends ChangeNotificationInfo {

	/**
	 * Encodes names and values on write and decodes them on read; both directions must use the
	 * same codec or stored text will not round-trip.
	 */
	HTMLCodec m_codec = HTMLCodec.getInstance();
	/**
	 * Constructor for conversion
	 */
	public InvestmentNotificationInfo()
	{
		super();
	}
	
	/**
	 * Constructor
	 */
	public InvestmentNotificationInfo(int notificationID, String investmentID, String investmentName, String userID, String prevValue, String newValue) {
		super(notificationID, investmentID, investmentName, userID, prevValue, newValue);
	}
	
	/**
	* isApplicable: Determines whether or not the notification may be sent to the given user.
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
				// Visibility is checked first so that a user without view or confidential-project
				// access is excluded before tracking or per-field policy is consulted.
				isApplicable = policyCheck.canViewProject() && policyCheck.canAccessConfidentialProject();
				
				if (isApplicable)
				{	
					// Can't send notifications to yourself, even if they alert you to the change.
					boolean userIsInitiator = m_userID.equals(userID);
					isApplicable = !userIsInitiator;
					
					if (isApplicable)
					{
						// Are they tracking this investment?	
						isApplicable = isTrackingInvestment(userID, m_investmentID);
						if (isApplicable)
						{
							// At this point, he is allowed to see the project and he is tracking it.
							// Still, we need to check to see if he can read the investment parameter
							// that was modified AND if his policy allows us to send
							// him any notifications about that change.
							switch(m_notificationID)
							{
								case NotificationDefs.STATUS_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("Status") && policyCheck.recieveNotificationForStatusChange();
									break;
								}
								case NotificationDefs.GROUP_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("Group") && policyCheck.recieveNotificationForGroupChange();
									break;
								}
								case NotificationDefs.ORGANIZATION_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("Department") && policyCheck.recieveNotificationForOrganizationChange();
									break;
								}
								case NotificationDefs.TYPE_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("Type") && policyCheck.recieveNotificationForTypeChange();
									break;
								}
								case NotificationDefs.INVESTMENT_SUBMITTED_TO_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("SubmittedToId") && policyCheck.recieveNotificationForSubmittedToChange();
									break;
								}
								case NotificationDefs.INVESTMENT_MANAGER_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("ManagerId") && policyCheck.recieveNotificationForManagerChange();
									break;
								}
								case NotificationDefs.INVESTMENT_REQUESTOR_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("RequestorId") && policyCheck.recieveNotificationForRequestorChange();
									break;
								}
								case NotificationDefs.BUDGET_CHANGE:
								{
									// The field checked depends on the notification type label: a
									// label equal to the display label for PlannedCost checks
									// PlannedCost, and any other label, including an empty one,
									// checks SpentCost. A null notification type throws here and
									// the user is not notified.
									if (getNotificationType().equals(CommonAdminHelper.getDisplayLabel("PlannedCost")))
										isApplicable = policyCheck.canSeeCoreData("PlannedCost");
									else
										isApplicable = policyCheck.canSeeCoreData("SpentCost");
									isApplicable = isApplicable && policyCheck.recieveNotificationForBudgetChange();
									break;
								}
								case NotificationDefs.MAN_HOUR_CHANGE:
								{
									// Same label rule as BUDGET_CHANGE, but the default is
									// PlannedManHours; only the SpentManHours label checks
									// SpentManHours.
									if (getNotificationType().equals(CommonAdminHelper.getDisplayLabel("SpentManHours")))
										isApplicable = policyCheck.canSeeCoreData("SpentManHours");
									else
										isApplicable = policyCheck.canSeeCoreData("PlannedManHours");
									isApplicable = isApplicable && policyCheck.recieveNotificationForManHoursChange();
									break;
								}
								case NotificationDefs.DATE_CHANGE:
								{
									// A StartDate label checks StartDate; every other label checks
									// CompletionDate.
									if (getNotificationType().equals(CommonAdminHelper.getDisplayLabel("StartDate")))
										isApplicable = policyCheck.canSeeCoreData("StartDate");
									else
										isApplicable = policyCheck.canSeeCoreData("CompletionDate");
									isApplicable = isApplicable && policyCheck.recieveNotificationForDateChange();
									break;
								}
								case NotificationDefs.OBJECTIVE_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("BusinessObjective") && policyCheck.recieveNotificationForObjectiveChange();
									break;
								}
								case NotificationDefs.INVESTMENT_SPONSOR_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("SponsorId") && policyCheck.recieveNotificationForSponsorChange();
									break;
								}
								case NotificationDefs.INVESTMENT_OWNER_CHANGE:
								{
									isApplicable = policyCheck.canSeeCoreData("OwnerId") && policyCheck.recieveNotificationForOwnerChange();
									break;
								}
								case NotificationDefs.INVESTMENT_NAME_CHANGE:
								case NotificationDefs.INVESTMENT_DESCRIPTION_CHANGE:
								case NotificationDefs.INVESTMENT_DISCUSSION_CHANGE:
								case NotificationDefs.INVESTMENT_ATTACHMENT_ADDED:
								case NotificationDefs.INVESTMENT_ATTACHMENT_DELETED:
								{
									isApplicable = policyCheck.canSeeCoreData("ProjectDescription") && policyCheck.recieveNotificationForInvestmentNameDescriptionChanges();
									break;
								}
								// Task-level notifications check only the user's opt-in and no
								// core-field visibility, so project view access is the only read
								// gate.
								case NotificationDefs.TASK_NAME_CHANGE:
								case NotificationDefs.TASK_DESCRIPTION_CHANGE:
								case NotificationDefs.TASK_ATTACHMENT_ADDED_CHANGE:
								case NotificationDefs.TASK_ATTACHMENT_REMOVED_CHANGE:
								case NotificationDefs.TASK_TYPE_CHANGE:
								case NotificationDefs.TASK_STATUS_CHANGE:
								case NotificationDefs.TASK_START_DATE_CHANGE:
								case NotificationDefs.TASK_COMPLETION_DATE_CHANGE:
								case NotificationDefs.TASK_DISCUSSION_ADDED:
								case NotificationDefs.TASK_NOTE_CHANGE:
								case NotificationDefs.TASK_ASSIGNMENT_STATUS_CHANGE:
								{
									isApplicable = policyCheck.recieveNotificationForTaskStatusDescriptionChanges();
									break;
								}
								case NotificationDefs.TASK_OWNER_CHANGE:
								case NotificationDefs.TASK_ADD_RESOURCE_CHANGE:
								case NotificationDefs.TASK_REMOVE_RESOURCE_CHANGE:
								{
									isApplicable = policyCheck.recieveNotificationForTaskAssignmentChanges();
									break;
								}
								case NotificationDefs.TASK_PLANNED_HOURS_CHANGE:
								case NotificationDefs.TASK_PLANNED_COST_CHANGE:
								case NotificationDefs.TASK_SPENT_HOURS_CHANGE:
								case NotificationDefs.TASK_SPENT_COST_CHANGE:
								case NotificationDefs.TASK_PERCENTAGE_COMPLETE_CHANGE:
								{
		
									isApplicable = policyCheck.recieveNotificationForTaskResourceInfoChanges();
									break;
								}
								default:
									break;
							}
						}
					}
				}
			}catch(Exception e)
			{
				isApplicable = false;
				System.out.println("An unexpected error was encountered while attempting to check isApplicable.");
			}
		}
			
		return isApplicable;
	}
	
	/**
	*  isTrackingInvestment: Determines whether or not the user is allowed to see a particular
	*  						 notification.  They can see a parameter change notification if 
	*  						 they are already subscribed to the project.
	*/
	protected boolean isTrackingInvestment(String userID, String investmentID)
	{
		// Subscription is looked up through the application-wide project manager each call; no
		// result is cached here.
		ProjectViewManager projectManager = SystemManager.getApplicationManager().getProjectManager();
		boolean isTrackingInvestment = projectManager.isSubscribedToProject(userID, investmentID);
		return isTrackingInvestment;
	}
	
	
	/**
	 * A basic representation of a change notification's contents (intended for display to the user)
	 */
	public String toString()
	{
		String notificationMessage = "The " + NotificationDefs.getNotificationName(m_notificationID);
		notificationMessage = notificationMessage + " has changed from " + m_prevValue + " to " + m_newValue + ".";
		return notificationMessage;
	}
	
	
	/**
	 * Writes this notification data to an XML file, to be later restored 
	 * and used to reconstruct an object identical to this one
	 */
	public void serializeXML(String path) throws NotificationSerializationException
	{
		// Invalid notifications are silently not written, so no file is created for them.
		if (isValid())
		{
			// Field declarations
			File file = new File(path);
			FileWriter fileWriter;
	
			try{
				fileWriter = new FileWriter(file);
				
				// A null notification type is written as an empty value so the attribute is always
				// present.
				String notificationType = (m_notificationType == null) ? "" : m_notificationType;
				String projectName = m_codec.encode(m_investmentName);
				String newValue = m_codec.encode(m_newValue);
				String prevValue = m_codec.encode(m_prevValue);
		
				// An XML input
				String xmlNotificationInfo = "";
				xmlNotificationInfo += "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\n";
				xmlNotificationInfo += "<InvestmentNotificationInfo>\n";
				xmlNotificationInfo += "<NotificationID value=\"" + m_notificationID + "\"/>\n";
				xmlNotificationInfo += "<InvestmentID value=\"" + m_investmentID + "\"/>\n";
				xmlNotificationInfo += "<UserID value=\"" + m_userID + "\"/>\n";
				xmlNotificationInfo += "<PrevValue value=\"" + prevValue + "\"/>\n";
				xmlNotificationInfo += "<NewValue value=\"" + newValue + "\"/>\n";
				xmlNotificationInfo += "<InvestmentName value=\"" + projectName + "\"/>\n";
				// The comment is always stored empty, so m_comment does not survive a write and
				// reload.
				xmlNotificationInfo += "<Comment value=\"\"/>\n";
				xmlNotificationInfo += "<NotificationType value=\"" + notificationType + "\"/>\n";
				xmlNotificationInfo += "</InvestmentNotificationInfo>";
	
				// Write Customized XML Output
				fileWriter.write(xmlNotificationInfo);
				// The writer is closed only on success; if write throws, the file handle stays
				// open.
				fileWriter.close();
			}catch(IOException ioe){
				throw new NotificationSerializationException(ioe.toString());
			}
		}
	}
	
	
	/**
	 * Restores this object instance from the XML contained in the given string
	 */
	public void initializeFromXML(String xmlNotification)
	{				
		InvestmentNotificationHandler handler = new InvestmentNotificationHandler();
		handler.initialize();
		handler.parseXML(xmlNotification);
		
		// Decoding reverses the encoding done in serializeXML for the same three fields.
		String projectName = m_codec.decode(InvestmentNotificationHandler.investmentName);
		String newValue = m_codec.decode(InvestmentNotificationHandler.newValue);
		String prevValue = m_codec.decode(InvestmentNotificationHandler.prevValue);
		
		m_notificationID = InvestmentNotificationHandler.notificationID;
		m_investmentID = InvestmentNotificationHandler.investmentID;
		m_userID = InvestmentNotificationHandler.userID;
		m_prevValue = prevValue;
		m_newValue = newValue;
		m_investmentName = projectName;
		m_comment = InvestmentNotificationHandler.comment;
		m_notificationType = InvestmentNotificationHandler.notificationType;
		// Validity is recomputed from the loaded fields; an invalid load is reported but the
		// object keeps the loaded values.
		initialize();
		
		if (!isValid())
		{
			System.out.println("The system is attempting to load a persisted notification that is either not formatted properly or contains bad data.");
		}
	}
	
	/**
	 * Dumps this object's values into standard console
	 */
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
	}
	
	/**
	 * Returns the XML class type identifier contained by notification objects of this type
	 */
	public String getClassType()
	{
		// Stored in persisted data to select this class on reload; must not change while stored
		// files exist.
		return "INVESTMENT_NOTIFICATION";
	}

}
