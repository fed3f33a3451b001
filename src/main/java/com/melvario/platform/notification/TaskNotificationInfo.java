package com.melvario.platform.notification;

import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.CommonFunctions;

public class TaskNotificationInfo extends InvestmentAlertNotificationInfo {

	protected String taskName = null;

	public TaskNotificationInfo( int notificationID, String investmentID, String investmentName,
			String taskName, String userID, String targetUserID,
			String prevValue, String newValue )  {

		super( notificationID, investmentID, investmentName, userID,
				targetUserID, prevValue, newValue );

		this.taskName = taskName;
		// A null task name makes the notification invalid.
		m_isValid = m_isValid && this.taskName != null;
	}


	/**
	 * Applies only to a targeted user who is not the initiator, tracks the investment, and whose
	 * policy allows task-owner notifications.
	 */
	@Override
	public boolean isApplicable( String userID ) {
		boolean isApplicable = false;		
		
		if ( this.isValid() == false ) {
			return isApplicable;
		}
		
		// This notification should only be sent to the person who is delegated this responsibility
		// and no one else.
		
		// Check to see if this user has this responsibility.  And only if this user does
		// should the alert be sent to them.
		
		boolean userIsInitiator   = ( m_userID.equals( userID ) );
		// m_targetUserID may name a set of users, and membership is checked with
		// CommonFunctions.isInSet.
		boolean userIsTargetOfAlert = CommonFunctions.isInSet( userID, m_targetUserID );
		
		isApplicable = !( userIsInitiator ) && userIsTargetOfAlert;
		if ( isApplicable == true ) {
			isApplicable = isTrackingInvestment ( userID, m_investmentID );
			// If the policy check throws, the user is not notified.
			try {
				PolicyCheck policyCheck = PolicyCheckFactory.create( userID );
				policyCheck.initialize( userID, m_investmentID );
				isApplicable = ( isApplicable && 
								 policyCheck.recieveNotificationWhenDesignatedTaskOwner() );
			}
			catch ( Exception e ) {
				isApplicable = false;
				System.out.println( "An unexpected error was encountered while attempting to check isApplicable." );
			}
		}
		return isApplicable;
	}

	@Override
	public String toString() {
		String notificationMessage = "You have been designated the " + NotificationDefs.getNotificationName( m_notificationID ) +
				" for " + CommonFunctions.getDisplayReadyLabel("ProjectTask") + " " + taskName + ".";
		return notificationMessage;
	}
	@Override
	public String getClassType () { return "TASK_NOTIFICATION"; }

}
