/*
 * Lists the requestors that a PolicyCheck for the TempoContext user permits, keeping the check's
 * order. Format 0 keeps each UserView, 1 gives the escaped full name from CommonFunctions and 2
 * the user id, and the no-argument form uses 0.
 */
package com.melvario.itimpact.actionhandlers.user;

import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Vector;

public class RequestorBO
{
	public static Vector getAllRequestors(int format) {
		PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
		Vector requestorSet = policyCheck.getPermittedRequestors();
		Vector resultList = new Vector();
		
		for (int i = 0; i < requestorSet.size(); i++) {
			UserView requestor = (UserView)requestorSet.get(i);
			switch (format) {
			case 0: //Object
				resultList.add(requestor);
				break;
			case 1: //Name
				resultList.add(CommonFunctions.getEscapedFullNameForUser(requestor.getUserId()));
				break;
			case 2:	//UserId
				resultList.add(requestor.getUserId());
				break;
			}
		}
		return resultList;
	}
	
	public static Vector getAllRequestors() {
		return getAllRequestors(0);		
	}
}
