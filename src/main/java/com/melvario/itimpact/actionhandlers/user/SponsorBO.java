/*
 * Lists the sponsors a PolicyCheck for the TempoContext user permits, as UserViews, names or user
 * ids by format code. Any other code leaves the result empty.
 */
package com.melvario.itimpact.actionhandlers.user;

import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.util.TempoContext;

import java.util.Vector;

public class SponsorBO
{
	public static Vector getAllSponsors(int format)
	{
		PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
		Vector sponsorSet = policyCheck.getPermittedSponsors();
		Vector resultList = new Vector();

		for (int i = 0; i < sponsorSet.size(); i++) {
			UserView sponsor = (UserView)sponsorSet.get(i);
			switch (format) {
			case 0: //Object
				resultList.add(sponsor);
				break;
			case 1: //Name
				// The name comes straight from getFullName, not through getEscapedFullNameForUser
				// as in the other user lists here.
				resultList.add(sponsor.getFullName());
				break;
			case 2:	//UserId
				resultList.add(sponsor.getUserId());
				break;
			}
		}
		return resultList;
	}

	public static Vector getAllSponsors() {
		return getAllSponsors(0);
	}
}
