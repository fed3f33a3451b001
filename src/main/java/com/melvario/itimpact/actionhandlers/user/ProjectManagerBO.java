/*
 * Lists the project managers the current user may choose, taken from a PolicyCheck built for the
 * TempoContext user with a null second argument, in the order the check returns them. The format
 * code picks what each entry becomes, and the no-argument overload asks for UserView objects.
 */
package com.melvario.itimpact.actionhandlers.user;

import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.util.CommonFunctions;
import com.melvario.util.TempoContext;

import java.util.Vector;

public class ProjectManagerBO
{
    public static Vector getAllProjectManagers() {
        return getAllProjectManagers(0);
    }
    
    public static Vector getAllProjectManagers(int format) {
        Vector resultList = new Vector();
        PolicyCheck policyCheck = new PolicyCheck(TempoContext.getUserId(), null);
        Vector managerSet = policyCheck.getPermittedManagers();

        for (int i = 0; i < managerSet.size(); i++) {
            UserView manager = (UserView) managerSet.get(i);
            // For example, format 2 turns each UserView into its user id string. A code outside 0
            // to 2 matches no case, so the returned Vector stays empty.
            switch (format) {
                case 0: // Object
                    resultList.add(manager);
                    break;
                case 1: // Name
                    resultList.add(CommonFunctions.getEscapedFullNameForUser(manager.getUserId()));
                    break;
                case 2: // UserId
                    resultList.add(manager.getUserId());
                    break;
            }
        }
        return resultList;           
    }
}
