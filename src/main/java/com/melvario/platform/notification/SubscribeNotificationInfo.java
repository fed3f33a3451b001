/*
 * Describes a new-subscription notification for one project and decides whether a given user
 * should receive it. The constructor fixes the ID to NEW_SUBSCRIPTION and narrows the inherited
 * validity flag. isApplicable then requires the policy check to allow viewing the project and
 * accessing it as confidential, the user to be the one given at construction and subscribed to the
 * project, and at least one threshold setting to be on. A successful check stores the threshold
 * view in the inherited m_thresholdViewList on this object.
 */
package com.melvario.platform.notification;

import com.borland.bms.ppm.project.Project;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.ProjectThresholdView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.Cache;
import com.melvario.util.TempoCache;

import java.util.Vector;

public class SubscribeNotificationInfo extends ActionNotificationInfo {

	private Project m_project = null;

	public SubscribeNotificationInfo() { }

	public SubscribeNotificationInfo( String originatorId, Project   project, String   userID )  {

		// NEW_SUBSCRIPTION here must match getID(). The base constructor sets m_isValid before the
		// checks below narrow it.
		super( NotificationDefs.NEW_SUBSCRIPTION, originatorId, userID, null );

		// project must be non-null, since its ID is read on the next lines and again in
		// isApplicable.
		m_project = project;

		boolean validOriginatorId = ( m_originatorId != null );
		boolean validProjectId = ( m_project.getId() != null);
		m_isValid = m_isValid && validOriginatorId && validProjectId;
	}
	@Override
	public String getClassType() {
		return "SUBSCRIBE_NOTIFICATION";
	}
	public String getProjectID() {
		return m_project.getId();
	}
	@Override
	public int getID() {
		return NotificationDefs.NEW_SUBSCRIPTION;
	}
	@Override
	public String getType() {
		return "";
	}


	/*
	 * Remember to update, both, isApplicable functions.
	 */
	@Override
	public boolean isApplicable( String userId ) {
		// Passes a new TempoCache on every call, so nothing is shared between calls. The
		// two-argument form lets a caller reuse one Cache across several checks.
		return isApplicable( userId, new TempoCache() );
	}
	public boolean isApplicable( String userId, Cache dCache ) {

		boolean isApplicable = false;

		if ( this.isValid() == true ) {
			try {
				PolicyCheck policyCheck = PolicyCheckFactory.create( userId );
				policyCheck.initializeWithProject( userId, m_project );

				// We need to check this, cause we haven't otherwise before sending notifications.
				isApplicable = policyCheck.canViewProject() && policyCheck.canAccessConfidentialProject();

				if ( isApplicable == true ) {
					// Any userId other than the one given at construction yields false, even when
					// that user can view the project.
					isApplicable = m_userID.equals( userId ) && isTrackingInvestment( m_userID, m_project.getId() );
					if ( isApplicable == true ) {
						ValueManager valueManager = SystemManager.getApplicationManager().getValueManager();

						ProjectThresholdView ptv = valueManager.getProjectThresholdView( m_userID, m_project, dCache );

						// Forms, new tasks and instructions need exactly "Yes", expired tasks need
						// a value starting with "Yes", and the two ages count on "2" or "3".
						// Example: all flags "No" and ProgressAge "2" still makes the notification
						// applicable.
						boolean effectiveExpiredFormCheck   = ptv.getExpiredForms().equals("Yes");
						boolean effectiveExpiredTasksCheck  = (ptv.getExpiredTasks().startsWith("Yes"));
						boolean effectiveNewTask            = ptv.getNewTasks().equals("Yes");
						boolean effectiveCurrentProgressAge = ( ptv.getProgressAge().equals("3") || ptv.getProgressAge().equals("2") );
						boolean effectiveCurrentPriorityAge = ( ptv.getPriorityAge().equals("3") || ptv.getPriorityAge().equals("2") );
						boolean effectiveCurrentComment     = ptv.getNewInstructions().equals("Yes");

						if ( effectiveExpiredFormCheck   || effectiveExpiredTasksCheck || effectiveNewTask || 
							       effectiveCurrentProgressAge || effectiveCurrentPriorityAge || 
							       effectiveCurrentComment ) {
							// Set the standardized variable.
							m_thresholdViewList = new Vector();
							// Each successful check replaces the list with a new one-element list;
							// a failing check leaves any earlier list in place.
							m_thresholdViewList.add( ptv );
							isApplicable = true;
						} else {
							// Do not send email.  User is tracking, but none of the threshold settings apply.
							isApplicable = false;
						}

					}
				}
			} catch ( Exception e ) {
				// Any exception, including one from a null threshold value, makes the user not
				// applicable.
				isApplicable = false;
				System.out.println( "An unexpected error was encountered while attempting to check isApplicable ." );
			}
		}
		return isApplicable;
	}


	protected boolean isTrackingInvestment ( String userID, String projectId ) {

		ProjectViewManager m_projectManager = SystemManager.getApplicationManager().getProjectManager();
		boolean isTrackingInvestment = m_projectManager.isSubscribedToProject( userID, projectId );

		return isTrackingInvestment;
	}

	@Override
	public String toString() {
		return "Subscribe Information";
	}

}
