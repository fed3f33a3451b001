/*
 * Orders PolicyConditionElementDomain objects for the Compare interface by displayed name,
 * ignoring case, while lessThan also places elements with the special id before all others.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.data.PolicyConditionElementDomain;
import com.melvario.util.Compare;

public class PolicyConditionElementDomainCompare implements Compare
{
	public boolean lessThan(Object l, Object r)
	{
		PolicyConditionElementDomain pcedl = (PolicyConditionElementDomain)l;
		PolicyConditionElementDomain pcedr = (PolicyConditionElementDomain)r;
		String displayNameLeft = pcedl.getDisplayedName();
		String displayNameRight = pcedr.getDisplayedName();
		boolean result = false;
		// The right side is tested first, so when both sides carry the special id the result is
		// false and neither sorts before the other.
		if (pcedr.getConditionElementId().equals("000000000000"))
		{
			result = false;
		}
		else if (pcedl.getConditionElementId().equals("000000000000"))
		{
			// The all-zero condition element always sorts first
			result = true;
		}
		else
		{
			result = displayNameLeft.toLowerCase().compareTo(displayNameRight.toLowerCase()) < 0;
		}
		return result;
	}

	public boolean lessThanOrEqual(Object l, Object r)
	{
		PolicyConditionElementDomain pcedl = (PolicyConditionElementDomain)l;
		PolicyConditionElementDomain pcedr = (PolicyConditionElementDomain)r;
		String displayNameLeft = pcedl.getDisplayedName();
		String displayNameRight = pcedr.getDisplayedName();
		// Only the lowercased displayed names are compared here, so "abc" and "ABC" count as equal
		// and the result is true.
		return (displayNameLeft.toLowerCase().compareTo(displayNameRight.toLowerCase()) <= 0);
	}
}
