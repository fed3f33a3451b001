/*
 * Lists the owners that a PolicyCheck, built for the TempoContext user with a null second
 * argument, permits. Each owner is returned as its UserView (format 0), escaped full name (1) or
 * user id (2), and other codes give an empty list.
 */
package com.melvario.itimpact.actionhandlers.user;

import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Vector;

public class OwnerBO
{
	public static Vector getAllOwners() {
		return getAllOwners(0);
	}
	
	public static Vector getAllOwners(int format) {
		Vector owners = new Vector();
		PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
		Vector ownerSet = policyCheck.getPermittedOwners();
		for (int i = 0; i < ownerSet.size(); i++) {
			UserView owner = (UserView)ownerSet.get(i);
			switch (format) {
			case 0: //Object
				owners.add(owner);
				break;
			case 1: //Name
				owners.add(CommonFunctions.getEscapedFullNameForUser(owner.getUserId()));
				break;
			case 2:	//Id
				owners.add(owner.getUserId());
				break;
			}
		}
		return owners;
	}
}
