/*
 * Narrows PolicyCheck's permission test by user type. Admins are always allowed and disabled users
 * always refused. Everyone else must have the category-plus-element key in RolePolicy's allowed
 * set before the base check is consulted.
 */
package com.melvario.itimpact.helper;

import com.borland.bms.framework.policy.RolePolicy;
import com.melvario.platform.database.InvalidDomainNameException;
import com.melvario.platform.security.licensemanager.LicenseManager;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// filter out illegal requests based on the user-type.
// Allowed requests are based on whats in the RolePolicy for that role
// and whether they are aready authorized.
public class FilteredPolicyCheck extends PolicyCheck
{
    public static Logger logger = LoggerFactory.getLogger(FilteredPolicyCheck.class.getName());

	private String userType;

	public FilteredPolicyCheck(String policyCheckType) {
		userType = policyCheckType;

	}

	@Override
	protected boolean canPerformActionById(String category,
			String actionId) {

        if (LicenseManager.ADMIN_USER.equals(userType))
            return true;
        if (LicenseManager.DISABLED_USER.equals(userType))
			return false;

        Set<String> permissions = RolePolicy.getInstance().getAllowedPermissions(userType);
        if (permissions == null)  {
            throw new RuntimeException("invalid userType " + userType);
        }
        boolean result = false;
        try {
            String actionID = policyManager.getPolicyTemplateElementIdById(category, actionId);
            // The key is the category followed directly by the element id, with no separator, and
            // the permission set's entries must be formed the same way for contains to match.
            String key = category + actionID;

            if (permissions.contains(key)) {
                result = super.canPerformActionById(category, actionId);
            }
        } catch (InvalidDomainNameException idne) {
            // A domain-name error is printed to stdout and the method falls through to return
            // false.
            System.out.println("Invalid Domain Name...");
        }
        return result;

    }

}
