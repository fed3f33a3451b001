/*
 * Builds, per user, the list of notification IDs that user should receive, in two passes that
 * share the userIDToNotificationIDMap field. initialize first reads each role's policy components
 * and records in a RoleIDToNotificationIDMap which notification IDs each role is granted. It then
 * gives every enabled user with a non-blank email the de-duplicated union of their roles' IDs.
 * Next it collects every ID granted to any role and passes that set to processOverrides, which
 * adds the enabled recipients of each project named by a matching investment notification. Callers
 * read the result through getUserIDToNotificationIDMapping; the map is created only in the
 * constructor, so calling initialize again adds to or replaces entries left by an earlier call.
 */
package com.melvario.platform.notification;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.Role;
import com.melvario.itimpact.data.RoleSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.data.UserViewSet;
import com.melvario.platform.database.InvalidDomainNameException;
import com.melvario.platform.database.RoleDoesNotExistException;
import com.melvario.platform.policy.Policy;
import com.melvario.platform.policy.PolicyComponent;
import com.melvario.util.CommonFunctions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * The RecipientManager works in two phases.  The first phase is to establish the initial
 * mapping of who should receive what notification from role policies.  The second phase adds
 * the project specific notification recipients.
 */

public class RecipientManager  {

	private final UserManager    userManager;
	private final PolicyManager  policyManager;
	private final ProjectViewManager projectManager;
	private UserIDToNotificationIDMap userIDToNotificationIDMap;

	/**
	 * Looks up the three managers from SystemManager once. The recipient map starts empty and is
	 * filled only by initialize and processOverrides.
	 */
	public RecipientManager() {
		userManager   = SystemManager.getAdministrator().getUserManager();
		policyManager = SystemManager.getAdministrator().getPolicyManager();
		projectManager = SystemManager.getApplicationManager().getProjectManager();
		userIDToNotificationIDMap = new UserIDToNotificationIDMap();
	}

	public void initialize( NotificationIDToInfoMap notificationMap ) {

		// Local to this call, so role grants are rebuilt from the current policies each time and
		// are dropped when initialize returns.
		RoleIDToNotificationIDMap rnm = new RoleIDToNotificationIDMap();

		try {
			// Every element lookup and every presence check below uses this single group ID.
			final String notificationGroupID = "000000000003";

 			// Build Mapping between notification roles and Policy level controls for each role one at a time.
			RoleSet roleSet = policyManager.getRoleSet();
			// Roles are visited in ascending Name order; each sorted key is looked up in the role
			// set's local hash map to reach the Role and its ID.
			Vector sortedKeys = roleSet.sortObjects("Name", true);
			for ( int i=0; i < sortedKeys.size(); i++ ) {
				// Check each role in current role set.
				String roleID = roleSet.getLocalHashMap().get( sortedKeys.elementAt(i) ).getRoleId();
				Policy policy = policyManager.getPolicy( roleID );
				Vector policyComponentList = policy.getPolicyComponents();

				// We have a policy, check all of its policy components.
				// If we find one, then it is good enough to include it.
				for ( int j=0; j < policyComponentList.size(); j++ ) {    
					String elementID = "";
					PolicyComponent policyComponent = (PolicyComponent) policyComponentList.get( j ); 
					// Each check follows one pattern: translate a fixed template element ID into
					// an element ID, then grant the role the listed notification IDs if this
					// component holds that element. rnm.add ignores IDs the role already has, so a
					// role whose several components contain the same element still gets each ID
					// once. Within one role, IDs are stored in the order of these checks, and that
					// order carries into each user's list.
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000001" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.STATUS_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000006" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.GROUP_CHANGE );
					}
	                elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000011" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.ORGANIZATION_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000016" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.TYPE_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000021" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_SUBMITTED_TO_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000026" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_MANAGER_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000031" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_REQUESTOR_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000032" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_SPONSOR_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000033" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_OWNER_CHANGE );
					}	
	                // This is the same element as the check above, so INVESTMENT_OWNER_CHANGE and
	                // INVESTMENT_EXTERNAL_DATE_DEPENDENCY_CHANGE are always added together.
	                elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000033" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_EXTERNAL_DATE_DEPENDENCY_CHANGE );
					}	
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000036" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.BUDGET_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000038" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.MAN_HOUR_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000041" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DATE_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000051" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.OBJECTIVE_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000056" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DESIGNATED_SUBMITTED_TO_ALERT );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000061" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DESIGNATED_REQUESTOR_ALERT );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000066" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DESIGNATED_MANAGER_ALERT );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000067" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DESIGNATED_SPONSOR_ALERT );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000068" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DESIGNATED_OWNER_ALERT );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000071" );
					// One element can grant several IDs: this one grants two, and the last four
					// elements grant five, eleven, three and five IDs.
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.THRESHOLD_ALERT );
						rnm.add( roleID, NotificationDefs.NEW_SUBSCRIPTION );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000076" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.DESIGNATED_TASK_OWNER_ALERT );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000081" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.NEW_INVESTMENT_CREATED );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000086" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.INVESTMENT_DESCRIPTION_CHANGE );
						rnm.add( roleID, NotificationDefs.INVESTMENT_DISCUSSION_CHANGE );
						rnm.add( roleID, NotificationDefs.INVESTMENT_NAME_CHANGE );
						rnm.add( roleID, NotificationDefs.INVESTMENT_ATTACHMENT_ADDED );
						rnm.add( roleID, NotificationDefs.INVESTMENT_ATTACHMENT_DELETED );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000091" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.TASK_NAME_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_DESCRIPTION_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_ATTACHMENT_ADDED_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_ATTACHMENT_REMOVED_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_TYPE_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_STATUS_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_ASSIGNMENT_STATUS_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_START_DATE_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_COMPLETION_DATE_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_NOTE_CHANGE );
                        rnm.add( roleID, NotificationDefs.TASK_DISCUSSION_ADDED );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000096" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.TASK_OWNER_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_ADD_RESOURCE_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_REMOVE_RESOURCE_CHANGE );
					}
					elementID = policyManager.getPolicyTemplateElementIdById( notificationGroupID, "000000000101" );
					if ( policyComponent.getPolicyTemplateElement( notificationGroupID, elementID ) != null ) {
						rnm.add( roleID, NotificationDefs.TASK_PLANNED_HOURS_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_PLANNED_COST_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_SPENT_HOURS_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_SPENT_COST_CHANGE );
						rnm.add( roleID, NotificationDefs.TASK_PERCENTAGE_COMPLETE_CHANGE );
					}
				}
			}

			// Now that we have a list of roles that care about each type of notifications,
			// Find every user that has any of the listed roles.
			UserViewSet userViewSet = userManager.getUserViewSet();
			// Users are visited in ascending Name order. Disabled users and users with a blank
			// email get no role-derived entry, though processOverrides may still give them IDs
			// because it checks only isUserEnabled.
			sortedKeys = userViewSet.sortObjects("Name", true);
			for (int i=0; i<sortedKeys.size(); i++) {
				UserView userView = userViewSet.getLocalHashMap().get(
						sortedKeys.elementAt(i));
				String userID = userView.getUserId();
				
				// Only add users if they have a non-blank email address for notifications.
				// Also make sure the user is active in the system. 
				if( userManager.isUserEnabled(userID) && StringUtil.isNotBlank(userView.getEmailAddress())) {
					// Let's find the roles, first.  Then correlate the roles to notifications.
					String strRoleIdList = policyManager.getUserRoles( userID );
					// getUserRoles yields the user's role IDs as one comma-separated string, which
					// parseList splits on commas.
					List<String> roleIdList = CommonFunctions.parseList(strRoleIdList, ',');
					Vector list = new Vector();
					for ( int roleIndex = 0; roleIndex < roleIdList.size(); roleIndex++ ) {
						String currentRoleId = roleIdList.get( roleIndex );
						// A role absent from rnm was granted no notification by any of its policy
						// components, so it adds nothing.
						if ( rnm.hasRoleID( currentRoleId ) == true ) {
							// Since this role has at least one notification, look up notifications
							Vector currentList = rnm.getNotificationIDList( currentRoleId );
							// Make sure each notification is added only once and add each notification to user's list.
							for ( int cnc = 0; cnc < currentList.size(); cnc++ ) {
								Integer cid = (Integer) currentList.get( cnc );
								// Keeps the first occurrence only. Example: role A grants
								// [STATUS_CHANGE, DATE_CHANGE] and role B grants [DATE_CHANGE,
								// BUDGET_CHANGE]; a user with roles "A,B" ends with
								// [STATUS_CHANGE, DATE_CHANGE, BUDGET_CHANGE], because the second
								// DATE_CHANGE is found by indexOf and skipped.
								boolean alreadyInList = (list.indexOf( cid ) != -1) ? true : false;
								if ( alreadyInList == false ) { list.add( cid ); }
							}
						}
					}
					// A user whose roles grant nothing gets no entry here.
					if ( list.size() > 0 ) {
                        // put replaces any earlier entry for this user and stores this Vector
                        // itself, so later add(userID, int) calls in processOverrides append
                        // straight onto it.
                        userIDToNotificationIDMap.add( userID, list );
					}
				}
			}

			// The union of IDs granted to any role; processOverrides uses it as a filter.
			Vector notificationListenedTo = getNotificationsListenedTo( rnm, notificationMap );

			// Must run after the user pass so that override IDs are appended to the lists built
			// above rather than being replaced by them.
			processOverrides( rnm, notificationMap, notificationListenedTo );
		} catch( RoleDoesNotExistException rdnee ) {
			// Either exception stops the build where it was thrown: entries already added stay in
			// the map, and the override pass is skipped if the throw came before it.
			rdnee.printStackTrace();
		} catch( InvalidDomainNameException idne ) {
			idne.printStackTrace();
		}
	}


	/**
	 * Adds project-level recipients. Only notifications whose ID is in notificationListenedTo are
	 * considered, so an empty list adds nothing.
	 */
	public void processOverrides( RoleIDToNotificationIDMap rnm, NotificationIDToInfoMap notificationMap,
								  Vector notificationListenedTo ) {

		// A null map means there is nothing to process.
		if ( notificationMap == null ) { return; }

		// Go through all notifications that we care about.
		// If a project notification is listened to by some role, add it to the map
		// of every enabled notification recipient of that project.
		for( List<NotificationInfo> notificationInfoList : notificationMap.getHashMap().values() ) {
            for ( NotificationInfo info : notificationInfoList ) {
				int notificationId = info.getID();
				String projectId = null;
				// So far, we only have overrides on projects, not task specific.
                String notificationType = info.getClassType();
                // Only these two class types yield a project ID; the casts rely on getClassType
                // matching the concrete class. Any other type leaves projectId null and the
                // notification is skipped.
                if ( notificationType.equals("INVESTMENT_ALERT_NOTIFICATION") ) {
                    projectId = ( ( InvestmentAlertNotificationInfo )info ).getInvestmentID();
                } else if ( notificationType.equals ( "INVESTMENT_NOTIFICATION" ) ) {
                    projectId = ( ( InvestmentNotificationInfo )info ).getInvestmentID();
                }

				if ( projectId != null ) {
					// Is the current notification one that is on the dispatch list?  If not, then
					// don't bother processing further.
					boolean isNotificationListened = (notificationListenedTo.indexOf( new Integer( notificationId ) ) == -1 ) ? false : true;

					// Vector.indexOf compares Integers with equals. An ID granted to no role is
					// skipped even when the project has recipients.
					if ( isNotificationListened ) {
						// Stays empty unless the project lookup and the recipient read both
						// succeed.
						Collection<String> sRecipientList = new ArrayList<String>();

						Project project = null;
						try {
							// Any exception from the lookup, or from a null project, leaves the
							// list empty, so that project contributes no recipients.
							project = ServiceFactory.getInstance().getProjectService().getProject( projectId, false );
							sRecipientList = project.getProjectNotificationRecipients(); 
                        }
						catch ( Exception e ) {
						}

						// Each enabled recipient has the ID appended without a membership check,
						// so a user who already holds it from their roles, or from another
						// matching notification, holds it more than once. No email check is made
						// here, unlike the user pass in initialize.
						for ( String recipientId : sRecipientList ) {
	           		      	if ( userManager.isUserEnabled( recipientId ) == true ) {
                                userIDToNotificationIDMap.add( recipientId, notificationId );
					   	  	}
						}
					}

				}
			}
		}
	}

	/**
	 * Returns list of all notifications that are listed for at least one role.
	 */
	private Vector getNotificationsListenedTo ( RoleIDToNotificationIDMap rnm, NotificationIDToInfoMap notificationMap ) { 
		// Roles come from a HashMap key set, so the result's order is unspecified. Each ID appears
		// once, and an empty role map yields an empty vector.
		Vector notificationListenedTo = new Vector();

		Vector roles = rnm.getRoleIDList();
		for ( int i=0; i < roles.size(); i++ ) {
			String currentRole = (String) roles.get( i );
			Vector notificationIds = rnm.getNotificationIDList( currentRole );

			for ( int j=0; j < notificationIds.size(); j++ ) {
				Integer id = (Integer) notificationIds.get( j );
				if ( notificationListenedTo.indexOf( id ) == -1 ) {
					notificationListenedTo.add( id );
				}
			}
		}
		return notificationListenedTo;
	}

	/**
	 * Returns the live map, so later initialize or processOverrides calls change what the caller
	 * holds, and changes the caller makes reach this manager.
	 */
	public UserIDToNotificationIDMap getUserIDToNotificationIDMapping() {
		return userIDToNotificationIDMap;
	}
}
