/*
 * Defines integer codes for change notifications (1 to 41), alerts (1001 to 1008) and a threshold
 * alert (2001), and turns a code into display text. getNotificationName gives the bare subject of
 * a code. getNotificationType gives a fuller title: usually the same subject plus " Change" for
 * change codes, or "Designated " in front for alert codes. Both build text from CommonFunctions
 * display labels looked up by key plus fixed English words, and both fall back to "NOT SET" for
 * any code without a case. The two switches are separate, so a new code needs a case in each.
 */
package com.melvario.platform.notification;

import com.melvario.util.CommonFunctions;

/**
 * Holds only static constants and static methods, so no state is kept between calls.
 */
public class NotificationDefs
{
	// These are the various notification types
	public static final int NOT_SET                              = -1;
	/**
	 * Codes are matched by value in both switches below, so each must stay distinct; a duplicate
	 * value used in two case labels would not compile.
	 */
	public static final int STATUS_CHANGE                        = 1;
	public static final int GROUP_CHANGE                         = 2;
	public static final int ORGANIZATION_CHANGE                  = 3;
	public static final int TYPE_CHANGE                          = 4;
	public static final int INVESTMENT_SUBMITTED_TO_CHANGE       = 5;
	public static final int INVESTMENT_MANAGER_CHANGE            = 6;
	public static final int INVESTMENT_REQUESTOR_CHANGE          = 7;
	public static final int BUDGET_CHANGE                        = 8;
	public static final int MAN_HOUR_CHANGE                      = 9;
	public static final int DATE_CHANGE                          = 10;
	/**
	 * No constant takes the value 11, so passing 11 to either method lands in the default branch
	 * and yields "NOT SET".
	 */
	public static final int OBJECTIVE_CHANGE                     = 12;
	public static final int INVESTMENT_SPONSOR_CHANGE            = 13;
	public static final int INVESTMENT_OWNER_CHANGE              = 14;
	public static final int NEW_INVESTMENT_CREATED               = 15;
	/**
	 * Neither switch has a case for this code, so both methods return "NOT SET" for 16.
	 */
	public static final int NEW_SUBSCRIPTION                     = 16;
	public static final int INVESTMENT_NAME_CHANGE               = 17;
	public static final int INVESTMENT_DESCRIPTION_CHANGE        = 18;
	public static final int INVESTMENT_DISCUSSION_CHANGE         = 19;
	public static final int INVESTMENT_ATTACHMENT_ADDED          = 20;
	public static final int INVESTMENT_ATTACHMENT_DELETED        = 21;
	public static final int TASK_NAME_CHANGE                     = 22;
	public static final int TASK_DESCRIPTION_CHANGE              = 23;
	public static final int TASK_ATTACHMENT_ADDED_CHANGE         = 24;
	public static final int TASK_ATTACHMENT_REMOVED_CHANGE       = 25;
	public static final int TASK_TYPE_CHANGE                     = 26;
	public static final int TASK_STATUS_CHANGE                   = 27;
	public static final int TASK_START_DATE_CHANGE               = 28;
	public static final int TASK_COMPLETION_DATE_CHANGE          = 29;
	public static final int TASK_OWNER_CHANGE                    = 30;
	public static final int TASK_ADD_RESOURCE_CHANGE             = 31;
	public static final int TASK_REMOVE_RESOURCE_CHANGE          = 32;
	public static final int TASK_PLANNED_HOURS_CHANGE            = 33;
	public static final int TASK_PLANNED_COST_CHANGE             = 34;
	public static final int TASK_SPENT_HOURS_CHANGE              = 35;
	public static final int TASK_SPENT_COST_CHANGE               = 36;
	public static final int TASK_PERCENTAGE_COMPLETE_CHANGE      = 37;
	public static final int TASK_DISCUSSION_ADDED                = 38;
	public static final int TASK_NOTE_CHANGE                     = 39;
	public static final int TASK_ASSIGNMENT_STATUS_CHANGE        = 40;
	/**
	 * The highest change code. Alert codes start at 1001, so change codes can grow up to 1000
	 * without overlapping them.
	 */
	public static final int INVESTMENT_EXTERNAL_DATE_DEPENDENCY_CHANGE = 41;

	// These are the various alert notification types (No Changes)
	public static final int DESIGNATED_SUBMITTED_TO_ALERT        = 1001;
	/**
	 * Several alert codes reuse the label key of a matching change code, so getNotificationName
	 * gives both the same text and only getNotificationType tells them apart.
	 */
	public static final int DESIGNATED_REQUESTOR_ALERT           = 1002;
	public static final int DESIGNATED_MANAGER_ALERT             = 1003;
	/**
	 * PROFILE_QUESTION_ALERT and PROGRESS_REPORT_ALERT have no case in either method and map to
	 * "NOT SET", as do NOT_SET and THRESHOLD_ALERT.
	 */
	public static final int PROFILE_QUESTION_ALERT               = 1004;
	public static final int PROGRESS_REPORT_ALERT                = 1005;
	public static final int DESIGNATED_TASK_OWNER_ALERT          = 1006;
	public static final int DESIGNATED_SPONSOR_ALERT             = 1007;
	public static final int DESIGNATED_OWNER_ALERT               = 1008;

	// These are the various threshold types
	public static final int THRESHOLD_ALERT                      = 2001;

	
	/**
	 * Returns the subject of a code: one display label, or a label plus fixed words, with no "
	 * Change" suffix. For example, BUDGET_CHANGE (8) yields the label for the "Cost" key, and
	 * TASK_OWNER_CHANGE (30) yields the ready label for "ProjectTask" followed by " Owner".
	 */
	public static String getNotificationName( int notificationID ) 
	{
		// Starts empty and receives exactly one append, because every branch, default included,
		// ends with break and none falls through.
		String notificationName = "";
	    
	    // Case order has no effect on the result. The cases here and in getNotificationType are
	    // listed in slightly different orders, so match them by constant, not by position.
	    switch ( notificationID )
	    {
	         case STATUS_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayLabel("Status");
	             break;

	         case GROUP_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("Group");
	             break;

	         case ORGANIZATION_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("Department");
	             break;

	         case TYPE_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("Type");
	             break;

	         // Person-role changes (codes 5, 6, 7, 13, 14) use keys ending in Id, and the
	         // designated alerts below reuse the same keys.
	         case INVESTMENT_SUBMITTED_TO_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("SubmittedToId");
	             break;

	         case INVESTMENT_MANAGER_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("ManagerId");
	             break;

	         case INVESTMENT_REQUESTOR_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("RequestorId");
	             break;

	         // The key decides the text, not the constant name: BUDGET_CHANGE looks up "Cost" and
	         // MAN_HOUR_CHANGE looks up "ManHours".
	         case BUDGET_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("Cost");
	             break;

	         case MAN_HOUR_CHANGE: 
	        	 notificationName += CommonFunctions.getDisplayLabel("ManHours");
	             break;

	         // DATE_CHANGE appends a fixed lower-case literal, so its text never goes through
	         // CommonFunctions.
	         case DATE_CHANGE: 
	        	 notificationName += "date";
	             break;

	         case OBJECTIVE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayLabel("BusinessObjective");
	             break;

	         case INVESTMENT_SPONSOR_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayLabel("SponsorId");
	             break;

	         case INVESTMENT_OWNER_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayLabel("OwnerId");
	             break;

	         case NEW_INVESTMENT_CREATED:
	        	 notificationName += "new " + CommonFunctions.getDisplayReadyLabel("Project");
	             break;

	         case INVESTMENT_NAME_CHANGE:
	        	 notificationName += "Name";
	             break;

	         case INVESTMENT_DESCRIPTION_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayLabel("ProjectDescription");
	             break;

	         case INVESTMENT_DISCUSSION_CHANGE:
	        	 // Calls getDisplayReadyLabel where the neighbouring investment cases call
	        	 // getDisplayLabel. The two are separate lookups, so swapping one for the other
	        	 // may change the text.
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectDiscussion");
	             break;

	         // The attachment add and delete codes return fixed English text with no label lookup.
	         case INVESTMENT_ATTACHMENT_ADDED:
	        	 notificationName += "Document Added";
	             break;

	         case INVESTMENT_ATTACHMENT_DELETED:
	        	 notificationName += "Document Deleted";
	             break;

	         // Task codes 22 to 40 build their text the same way: the ready label for the
	         // "ProjectTask" key, then a fixed suffix that starts with a space. TASK_NAME_CHANGE
	         // (22) gives that label plus " Name".
	         case TASK_NAME_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Name";
	             break;

	         case TASK_DESCRIPTION_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Description";
	             break;

	         case TASK_ATTACHMENT_ADDED_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Document Added";
	             break;

	         case TASK_ATTACHMENT_REMOVED_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Document Removed";
	             break;

	         case TASK_TYPE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Type";
	             break;

	         case TASK_STATUS_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Status";
	             break;

	         // TASK_ASSIGNMENT_STATUS_CHANGE (40) is placed next to task status even though it is
	         // the last task code. The switch matches by value, so placement does not matter.
	         case TASK_ASSIGNMENT_STATUS_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Assignment Status";
	             break;

	         case TASK_START_DATE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Start Date";
	             break;

	         case TASK_COMPLETION_DATE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Completion Date";
	             break;

	         case TASK_OWNER_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Owner";
	             break;

	         case TASK_ADD_RESOURCE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Add Resource";
	             break;

	         case TASK_REMOVE_RESOURCE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Remove Resource";
	             break;

	         case TASK_PLANNED_HOURS_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Planned Hours";
	             break;

	         case TASK_PLANNED_COST_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Planned Cost";
	             break;

	         case TASK_SPENT_HOURS_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Spent Hours";
	             break;

	         case TASK_SPENT_COST_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Spent Cost";
	             break;

	         case TASK_PERCENTAGE_COMPLETE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Percentage Complete";
	             break;

	         case TASK_DISCUSSION_ADDED:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Discussion";
	             break;

	         case TASK_NOTE_CHANGE:
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Notes";
	             break;

	         // Code 41 uses getDisplayLabel with the "InterDependency" key, without the task
	         // prefix.
	         case INVESTMENT_EXTERNAL_DATE_DEPENDENCY_CHANGE:
	    		 notificationName += CommonFunctions.getDisplayLabel("InterDependency");
	    		 break;

	         // These are the various alert messages (e.g. no changes)
			 case DESIGNATED_SUBMITTED_TO_ALERT: 
				 // For alert codes this method returns the same subject as the matching change
				 // code. For example, DESIGNATED_SUBMITTED_TO_ALERT (1001) and
				 // INVESTMENT_SUBMITTED_TO_CHANGE (5) both yield the "SubmittedToId" label here.
				 notificationName += CommonFunctions.getDisplayLabel("SubmittedToId");
				 break;

	         case DESIGNATED_MANAGER_ALERT: 
	        	 notificationName += CommonFunctions.getDisplayLabel("ManagerId");
	             break;

	         case DESIGNATED_REQUESTOR_ALERT: 
	        	 notificationName += CommonFunctions.getDisplayLabel("RequestorId");
	             break;

	         case DESIGNATED_TASK_OWNER_ALERT: 
	        	 // The task-owner alert appends " Owner or Resource" to the task label, where
	        	 // TASK_OWNER_CHANGE appends only " Owner".
	        	 notificationName += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Owner or Resource";
	             break;

	         case DESIGNATED_SPONSOR_ALERT: 
	        	 notificationName += CommonFunctions.getDisplayLabel("SponsorId");
	             break;

	         case DESIGNATED_OWNER_ALERT: 
	        	 notificationName += CommonFunctions.getDisplayLabel("OwnerId");
	             break;

	         // DEFAULT = UNDEFINED
	         default: 
	        	 // Reached for NOT_SET (-1), the unassigned value 11, codes without a case (16,
	        	 // 1004, 1005, 2001) and any other int. Callers get the literal "NOT SET", not an
	        	 // empty string or an exception.
	        	 notificationName += "NOT SET";
	             break;
	    }
		return ( notificationName );
	}
	
	/**
	 * Returns a title for a code. For example, INVESTMENT_MANAGER_CHANGE (6) gives the "ManagerId"
	 * label plus " Change", while DESIGNATED_MANAGER_ALERT (1003) gives "Designated " plus the
	 * same label.
	 */
	public static String getNotificationType( int notificationID ) 
	{
		String notificationType = "";
	    
	    switch ( notificationID )
	    {
	         case STATUS_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayLabel("Status") + " Change";
	             break;

	         case GROUP_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("Group") + " Change";
	             break;

	         case ORGANIZATION_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("Department") + " Change";
	             break;

	         case TYPE_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("Type") + " Change";
	             break;

	         case INVESTMENT_SUBMITTED_TO_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("SubmittedToId") + " Change";
	             break;

	         case INVESTMENT_MANAGER_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("ManagerId") + " Change";
	             break;

	         case INVESTMENT_REQUESTOR_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("RequestorId") + " Change";
	             break;

	         case BUDGET_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("Cost") + " Change";
	             break;

	         case MAN_HOUR_CHANGE: 
	        	 notificationType += CommonFunctions.getDisplayLabel("ManHours") + " Change";
	             break;

	         case DATE_CHANGE: 
	        	 // Gives a capitalised fixed literal here, while getNotificationName gives
	        	 // lower-case "date"; neither uses a label.
	        	 notificationType += "Date Change";
	             break;

	         case OBJECTIVE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayLabel("BusinessObjective") + " Change";
	             break;

	         case INVESTMENT_SPONSOR_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayLabel("SponsorId") + " Change";
	             break;

	         case INVESTMENT_OWNER_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayLabel("OwnerId") + " Change";
	             break;

	         case NEW_INVESTMENT_CREATED:
	        	 // No " Change" suffix here: a created investment is titled "New " plus the ready
	        	 // "Project" label.
	        	 notificationType += "New " + CommonFunctions.getDisplayReadyLabel("Project");
	             break;

	         case INVESTMENT_NAME_CHANGE:
	        	 notificationType += "Name Change";
	             break;

	         case INVESTMENT_DESCRIPTION_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayLabel("ProjectDescription") + " Change";
	             break;

	         case INVESTMENT_DISCUSSION_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectDiscussion") + " Change";
	             break;

	         case INVESTMENT_ATTACHMENT_ADDED:
	        	 notificationType += "Document Added";
	             break;

	         case INVESTMENT_ATTACHMENT_DELETED:
	        	 notificationType += "Document Deleted";
	             break;

	         case TASK_NAME_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Name Change";
	             break;

	         case TASK_DESCRIPTION_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Description Change";
	             break;

	         case TASK_ATTACHMENT_ADDED_CHANGE:
	        	 // The attachment cases keep the same wording as in getNotificationName, so name
	        	 // and type are identical for codes 20, 21, 24 and 25.
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Document Added";
	             break;

	         case TASK_ATTACHMENT_REMOVED_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Document Removed";
	             break;

	         case TASK_TYPE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Type Change";
	             break;

	         case TASK_STATUS_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Status Change";
	             break;

	         case TASK_START_DATE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Start Date Change";
	             break;

	         case TASK_COMPLETION_DATE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Completion Date Change";
	             break;

	         case TASK_OWNER_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Owner Change";
	             break;

	         case TASK_ADD_RESOURCE_CHANGE:
	        	 // The resource cases change wording rather than add a suffix: " Add Resource" in
	        	 // the name becomes " Added Resource" here, and " Remove Resource" becomes "
	        	 // Removed Resource".
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Added Resource";
	             break;

	         case TASK_REMOVE_RESOURCE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Removed Resource";
	             break;

	         case TASK_PLANNED_HOURS_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Planned Hours Change";
	             break;

	         case TASK_PLANNED_COST_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Planned Cost Change";
	             break;

	         case TASK_SPENT_HOURS_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Spent Hours Change";
	             break;

	         case TASK_SPENT_COST_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Spent Cost Change";
	             break;

	         case TASK_PERCENTAGE_COMPLETE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Percentage Complete Change";
	             break;

	         case TASK_DISCUSSION_ADDED:
	        	 // TASK_DISCUSSION_ADDED is titled " Discussion Change", not with an "Added"
	        	 // wording.
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Discussion Change";
	             break;

	         case TASK_NOTE_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Notes Change";
	             break;

	         case TASK_ASSIGNMENT_STATUS_CHANGE:
	        	 notificationType += CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Assignment Status Change";
	             break;

	         case INVESTMENT_EXTERNAL_DATE_DEPENDENCY_CHANGE:
	    		 notificationType += CommonFunctions.getDisplayLabel("InterDependency") + " Change";
	    		 break;
	    		 
	         // These are the various alert messages (e.g. no changes)
			 case DESIGNATED_SUBMITTED_TO_ALERT: 
				 // The literal "Designated " with its trailing space is what sets alert titles
				 // apart from change titles that share the same key.
				 notificationType += "Designated " + CommonFunctions.getDisplayLabel("SubmittedToId");
				 break;

	         case DESIGNATED_REQUESTOR_ALERT: 
	        	 notificationType += "Designated " + CommonFunctions.getDisplayLabel("RequestorId");
	             break;

	         case DESIGNATED_MANAGER_ALERT: 
	        	 notificationType += "Designated " + CommonFunctions.getDisplayLabel("ManagerId");
	             break;

	         case DESIGNATED_TASK_OWNER_ALERT: 
	        	 notificationType += "Designated " + CommonFunctions.getDisplayReadyLabel("ProjectTask") + " Owner or Resource";
	             break;

	         case DESIGNATED_SPONSOR_ALERT: 
	        	 notificationType += "Designated " + CommonFunctions.getDisplayLabel("SponsorId");
	             break;

	         case DESIGNATED_OWNER_ALERT: 
	        	 notificationType += "Designated " + CommonFunctions.getDisplayLabel("OwnerId");
	             break;
	             
	         // DEFAULT = UNDEFINED
	         default: 
	        	 // Same fallback as getNotificationName, so for an unknown code both methods
	        	 // return identical text.
	        	 notificationType += "NOT SET";
	             break;
	    }
		return ( notificationType );
	}
}
