/*
 * Chooses the policy level behind a FilteredPolicyCheck for a user id, giving the admin id a fixed
 * level.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.platform.security.licensemanager.LicenseManager;

public class PolicyCheckFactory
{
	public static PolicyCheck create(String userId)
	{
		// Any other id takes its level from the policy manager.
		if (LicenseManager.ADMIN_USER_ID.equals(userId))
		{
			return new FilteredPolicyCheck(LicenseManager.ADMIN_USER);
		}
		String policyLevelId = SystemManager.getAdministrator().getPolicyManager().getPolicyLevelForUser(userId);
		return new FilteredPolicyCheck(policyLevelId);
	}
}
