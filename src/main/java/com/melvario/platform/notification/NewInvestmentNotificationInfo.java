/*
 * Represents a notification that a new investment was created. It applies to a user only when the
 * info is valid and policy lets that user view the project and access it if confidential. The user
 * must not be its creator and must have opted in to new-investment notifications. toString gives
 * "New " plus the project display label.
 */
package com.melvario.platform.notification;

import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.util.CommonFunctions;

public class NewInvestmentNotificationInfo extends InvestmentNotificationInfo {

  public NewInvestmentNotificationInfo(int notificationID, String investmentID, String investmentName,
                                       String userID) {
    super(notificationID, investmentID, investmentName, userID, "", "Created");
  }


  public boolean isApplicable(String userID) {
    boolean isApplicable = false;
    // An invalid info is never applicable, and its policy check is skipped.
    if (isValid()) {
      try {
	PolicyCheck policyCheck = PolicyCheckFactory.create(userID);
	policyCheck.initialize(userID, m_investmentID);
	isApplicable = policyCheck.canViewProject() && policyCheck.canAccessConfidentialProject();

	if (isApplicable) {
	  boolean userIsInitiator = m_userID.equals(userID);
	  isApplicable = !userIsInitiator;
	  if (isApplicable) {
	    isApplicable = policyCheck.recieveNotificationWhenNewInvestmentCreated();
	  }
	}
      } catch (Exception e) {
	// Any exception from the policy check makes the notification not applicable instead of
	// propagating.
	isApplicable = false;
	System.out.println("An unexpected error was encountered while attempting to check isApplicable .");
      }
    }
    return isApplicable;
  }


  public String toString() {
    String notificationMessage = "New " + CommonFunctions.getDisplayLabel("Project") + ".";
    return notificationMessage;
  }
}
