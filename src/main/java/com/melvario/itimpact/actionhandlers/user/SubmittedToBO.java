/*
 * Lists the users that may receive a submission, from the PolicyCheck for the TempoContext user,
 * in the order it returns them. Each is mapped by format to its UserView, its escaped full name or
 * its user id.
 */
package com.melvario.itimpact.actionhandlers.user;

import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Vector;

public class SubmittedToBO
{
	public static Vector getAllSubmittedTos()
	{
		return getAllSubmittedTos(0);
	}

	public static Vector getAllSubmittedTos(int format)
	{
		PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
		Vector submittedToSet = policyCheck.getPermittedSubmittedTos();
		Vector resultList = new Vector();
		
		for (int i = 0; i < submittedToSet.size(); i++) {
			UserView submittedTo = (UserView)submittedToSet.get(i);
			// Format 0 is the default used by the no-argument overload, and unknown codes add no
			// entries, so the result is empty.
			switch (format) {
                case 0: //Object
                    resultList.add(submittedTo);
                    break;
                case 1: //Name
                    resultList.add(CommonFunctions.getEscapedFullNameForUser(submittedTo.getUserId()));
                    break;
                case 2:	//UserId
                    resultList.add(submittedTo.getUserId());
                    break;
			}
		}
		return resultList;
	}
}
