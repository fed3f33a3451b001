package com.melvario.itimpact.actionhandlers.user;

import com.melvario.itimpact.actionhandlers.role.RoleBO;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.data.UserViewSet;

import java.util.Vector;

public class ManagerBO
{
    protected static UserManager m_userManager = SystemManager.getAdministrator().getUserManager();
    
	public static Vector getAllManagers()
	{
		return getAllManagers(0, "");
	}

	public static Vector getAllManagers(String keepList)
	{
		return getAllManagers(0, keepList);
	}

	public static Vector getAllManagers(int format)
	{
		return getAllManagers(format, "");
	}

	/**
	 * Gets all users that are not disabled, sorted by full name and department,
	 * plus any disabled users whose id appears in the keep list.
	 * @param format Not used; UserView objects are always returned.
	 * @param keepList A partially built up list of elements as a String (ie 'Item1','Item2').
	 * @return Vector of UserView managers
	 */
	public static Vector getAllManagers(int format, String keepList)
	{
		Vector managerSet = new Vector();

		UserViewSet userSet = m_userManager.getUserViewSet();
		// Sorted ascending by full name with department, so the result keeps that order.
		Vector sortedKeys = userSet.sortObjects("FullNameDepartment", true);
		// Loops to the map size, so sortedKeys must have one key per map entry.
		for (int i = 0; i < userSet.getLocalHashMap().size(); i++) {
			UserView manager = userSet.getLocalHashMap().get(sortedKeys.elementAt(i));
			String userId = manager.getUserId();
            // For keepList "'u12'", id "u1" also matches, since no quotes or separators are
            // checked.
            boolean isInKeepList = (keepList.indexOf(userId) != -1);
            // A kept user is added even if disabled; with an empty keepList only enabled users are
            // returned.
            if ( isInKeepList || ( ! RoleBO.isUserDisabled(userId)) ) {
				managerSet.add(manager);
			}
		}

		return managerSet;
	}
}
