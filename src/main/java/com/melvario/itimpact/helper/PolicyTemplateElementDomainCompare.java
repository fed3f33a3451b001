/*
 * Orders PolicyTemplateElementDomain objects by displayed name, ignoring case, for the Compare
 * interface used by the util package. Both methods cast their arguments, so any other type throws
 * ClassCastException.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.data.PolicyTemplateElementDomain;
import com.melvario.util.Compare;

public class PolicyTemplateElementDomainCompare implements Compare {

    public boolean lessThan(Object l, Object r) {
        PolicyTemplateElementDomain ptedl = (PolicyTemplateElementDomain) l;
        PolicyTemplateElementDomain ptedr = (PolicyTemplateElementDomain) r;
        String displayNameLeft = ptedl.getDisplayedName();
        String displayNameRight = ptedr.getDisplayedName();
        // Lowercases both names before compareTo; for example, "apple" against "Banana" compares
        // "apple" with "banana" and returns true.
        return displayNameLeft.toLowerCase().compareTo(displayNameRight.toLowerCase()) < 0 ? true : false;
    }

	public boolean lessThanOrEqual(Object l, Object r) {
		PolicyTemplateElementDomain ptedl = (PolicyTemplateElementDomain) l;
		PolicyTemplateElementDomain ptedr = (PolicyTemplateElementDomain) r;
		String displayNameLeft = ptedl.getDisplayedName();
		String displayNameRight = ptedr.getDisplayedName();

		// Equal names that differ only in case return true here and false from lessThan.
		return displayNameLeft.toLowerCase().compareTo(displayNameRight.toLowerCase()) <= 0 ? true : false;
	}
}
