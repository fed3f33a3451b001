/*
 * Supplies the policy module's fixed group IDs and lookup-name constants, and resolves template
 * element IDs and permitted values through the administrator's PolicyManager. The manager is
 * fetched once, when the class initializes, and every lookup shares it. Each lookup catches
 * InvalidDomainNameException, prints the trace and returns its empty default ("" or an empty
 * Vector) instead of throwing, so callers must handle that empty result.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.actionmanager.PolicyManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.PolicyConditionElement;
import com.melvario.platform.database.InvalidDomainNameException;

import java.util.Vector;

public class PolicyInfo {

	public final static String ADMINISTRATOR_ROLE_ID = "000000000002";
	public final static String NEW_REQUEST_ID = "000000000001";
	public final static String PERMITTED_STATUS_VALUES = "PERMITTED_STATUS_VALUES";
	public final static String PERMITTED_TYPE_VALUES = "PERMITTED_TYPE_VALUES";
	public final static String NOT_SET_ID = "000000000000";
	public final static String INV_STATUS = "INV_STATUS";
	public final static String INV_TYPE = "INV_TYPE";
	public final static String ASSOCIATION = "ASSOCIATION";
	public final static String SYSTEM = "SYSTEM"; 
	public final static String INVESTMENT = "INVESTMENT";
	public final static String NOTIFICATION = "NOTIFICATION";
	/**
	 * Resolved during static initialization, so SystemManager's administrator must already exist
	 * when this class is first used.
	 */
	private final static PolicyManager policyManager = SystemManager.getAdministrator().getPolicyManager();
	/**
	 * Maps a fixed action ID within the investment group to its template element ID; returns ""
	 * when the domain name is rejected.
	 */
	public static String getPermittedStatusID() {
		String statusElementID = "";
		try {
			statusElementID = policyManager.getPolicyTemplateElementIdById(getInvestmentGroupID(), "000000000076");
		} catch (InvalidDomainNameException idne) {
			idne.printStackTrace();
		}
		return statusElementID;
	}
	/**
	 * Same lookup as getPermittedStatusID, with a different fixed action ID.
	 */
	public static String getPermittedTypeID() {
		String typeElementID = "";
		try {
			typeElementID = policyManager.getPolicyTemplateElementIdById(getInvestmentGroupID(), "000000000081");
		} catch (InvalidDomainNameException idne) {
			idne.printStackTrace();
		}
		return typeElementID;
	}
	public static String getSystemGroupID() {
		return "000000000002";
	}
	public static String getInvestmentGroupID() {
		return "000000000001";
	}
	public static String getNotificationGroupID() {
		return "000000000003";
	}
	/**
	 * Returns the same string as getSystemGroupID, so the two groups cannot be told apart by this
	 * ID alone.
	 */
	public static String getStatusGroupID() {
		return "000000000002";
	}
	public static String getTypeGroupID() {
		return "000000000003";
	}

	/**
	 * Returns the same string as getInvestmentGroupID.
	 */
	public static String getAssociationGroupID() {
		return "000000000001";
	}
	/**
	 * Two steps: category plus actionId give a template element ID, then the manager returns the
	 * values that userID may choose given the condition state. If either step throws, the empty
	 * Vector created up front is returned.
	 */
	public static Vector getPermittedValuesById(String category, String actionId, String userID, Vector<PolicyConditionElement> state) {
		Vector permittedValues = new Vector();
		try {
			String elementID = policyManager.getPolicyTemplateElementIdById(category, actionId);
			permittedValues = policyManager.getPermittedValuesById(userID, state, category, elementID);

		} catch (InvalidDomainNameException idne) {
			idne.printStackTrace();
		}
		return permittedValues;
	}
}
