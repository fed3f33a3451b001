package com.melvario.itimpact.actionhandlers.user;

import com.borland.bms.common.util.BmsEncryption;
import com.borland.bms.common.util.HTMLCodec;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.data.UserViewSet;
import com.melvario.platform.database.UserDoesNotExistException;
import com.melvario.platform.security.LoginInfo;
import com.melvario.platform.security.LoginManager;
import com.melvario.util.CommonFunctions;

import java.util.Vector;

/**
 * The users of the system for the action handlers: lists in a format (0 UserView objects,
 * 1 escaped full names, 2 user ids), lookups by id or name, and authentication.
 */
public class UserBO
{
	/**
	 * Resolved once at class load, so the administrator must exist before UserBO is first used.
	 */
	protected static UserManager m_userManager = SystemManager.getAdministrator().getUserManager();

	/** The status of a user whose account is enabled. */
	public static final String ENABLED_STATUS = "_ENABLED_";

	/** The status of a user whose account is disabled (the marker the user record carries). */
	public static final String DISABLED_STATUS = "_DISABLED_";

	/** A name compared as written in exports: the full name, with or without the department. */
	public static final int DISPLAY_NAME = 0;

	/** A name compared with any name of the user: the display names or the login name. */
	public static final int ANY_NAME = -1;

	/**
	 * Logs the user on and returns his 12 character user id, or null when the password is wrong.
	 * With an encryption handler the password is the encrypted message, decrypted first.
	 */
	public static String authenticate(String username, String password, BmsEncryption encryptionHandler)
		throws UserDoesNotExistException
	{
		// The null check comes first, so getUserFromName is never called with null. Unknown names
		// throw before any login attempt.
		if (username == null || m_userManager.getUserFromName(username) == null)
		{
			throw new UserDoesNotExistException("No user was found with the username of " + username);
		}
		LoginInfo loginInfo = LoginManager.login(username, password, encryptionHandler);
		// A failed login returns null instead of throwing. The user id stored under "userid" must
		// be a String, or the cast throws ClassCastException.
		return loginInfo.isLoginSuccess() ? (String)loginInfo.getData("userid") : null;
	}

	/**
	 * The statuses a user can have, enabled and disabled.
	 */
	public static Vector getUserStatus()
	{
		// Enabled comes before disabled. A new Vector is built on every call, so callers may
		// change it.
		Vector statuses = new Vector();
		statuses.add(ENABLED_STATUS);
		statuses.add(DISABLED_STATUS);
		return statuses;
	}

	public static Vector getAllRequestors()
	{
		return RequestorBO.getAllRequestors();
	}

	public static Vector getAllRequestors(int format)
	{
		return RequestorBO.getAllRequestors(format);
	}

	public static Vector getAllSubmittedTos()
	{
		return SubmittedToBO.getAllSubmittedTos();
	}

	public static Vector getAllSubmittedTos(int format)
	{
		return SubmittedToBO.getAllSubmittedTos(format);
	}

	public static Vector getAllOwners()
	{
		return OwnerBO.getAllOwners();
	}

	public static Vector getAllOwners(int format)
	{
		return OwnerBO.getAllOwners(format);
	}

	public static Vector getAllSponsors()
	{
		return SponsorBO.getAllSponsors();
	}

	public static Vector getAllSponsors(int format)
	{
		return SponsorBO.getAllSponsors(format);
	}

	/**
	 * The users who can be task resources and whose profile has the skill class, in the format.
	 */
	public static Vector getAllUsersWithSkillClassValues(int format, String skillClassId)
	{
		return SystemActionHandler.getAllUsersWithSkillClassAndCostCenterValues(format, skillClassId, "");
	}

	public static Vector getAllUsersWithSkillClass(String skillClassId)
	{
		// VECTOR_FORMAT is handed through to SystemActionHandler, which picks the element type.
		return getAllUsersWithSkillClassValues(SystemActionHandler.VECTOR_FORMAT, skillClassId);
	}

	/**
	 * The users (UserView) who can be task resources and whose profile has the cost center.
	 */
	public static Vector getAllUsersWithCostCenter(String costCenterId)
	{
		return SystemActionHandler.getAllUsersWithSkillClassAndCostCenterValues(SystemActionHandler.VECTOR_FORMAT, "", costCenterId);
	}

	/**
	 * Every user, ordered by full name and department, in the format.
	 */
	public static Vector getAllUsers(int format)
	{
		Vector users = new Vector();
		UserViewSet userSet = m_userManager.getUserViewSet();
		Vector sortedKeys = userSet.sortObjects("FullNameDepartment", true);
		// Unlike the other list builders, the loop is bounded by the sorted keys and not by the
		// map size.
		for (int i = 0; i < sortedKeys.size(); i++)
		{
			UserView user = userSet.getLocalHashMap().get(sortedKeys.get(i));
			// Any format other than 0, 1 or 2 adds nothing and yields an empty Vector.
			switch (format)
			{
			case 0: //Object
				users.add(user);
				break;
			case 1: //Name
				// Format 1 looks up the escaped full name by id, once per user.
				users.add(CommonFunctions.getEscapedFullNameForUser(user.getUserId()));
				break;
			case 2: //Id
				users.add(user.getUserId());
				break;
			}
		}
		return users;
	}

	/**
	 * The user with the id, or null.
	 */
	public static UserView getUserById(String userId)
	{
		// Fetches the user set again on every call and reads the map by id directly.
		return m_userManager.getUserViewSet().getLocalHashMap().get(userId);
	}

	/**
	 * The first of all users whose name matches (see getUserByName with a list), or null.
	 */
	public static UserView getUserByName(String name, int nameType)
	{
		// Builds the complete user list on every call. Ties go to the first user in
		// full-name-and-department order.
		return getUserByName(name, getAllUsers(0), nameType);
	}

	/**
	 * The first UserView of the list whose name matches, or null. Names are compared trimmed and
	 * without case; nameType DISPLAY_NAME compares the full name with and without department,
	 * ANY_NAME also the login name.
	 */
	public static UserView getUserByName(String name, Vector userList, int nameType)
	{
		// A null name returns null without scanning the list.
		if (name == null)
		{
			return null;
		}
		// Only the wanted name is trimmed here; stored names are trimmed in matches.
		String wanted = name.trim();
		for (int i = 0; i < userList.size(); i++)
		{
			// The list must hold UserView objects. Lists built with format 1 or 2 throw
			// ClassCastException here.
			UserView user = (UserView)userList.get(i);
			// The login name is compared only when nameType is ANY_NAME. DISPLAY_NAME and every
			// other value compare only the two display names. For example, " ann smith " matches a
			// full name of "Ann Smith".
			if (matches(wanted, user.getFullNameDepartment()) || matches(wanted, user.getFullName())
				|| (nameType == ANY_NAME && matches(wanted, user.getUserName())))
			{
				return user;
			}
		}
		return null;
	}

	/**
	 * The users of the list named in the text: one name, or several written as exports write them,
	 * each in brackets and separated by commas ("[Ann Smith (IT)], [Bo Lee (HR)]"). Names that match
	 * no user are left out.
	 */
	public static Vector getUsersByName(String names, Vector userList, int nameType)
	{
		Vector users = new Vector();
		// A null text gives an empty Vector rather than null.
		if (names == null)
		{
			return users;
		}
		Vector nameList = new Vector();
		int start = names.indexOf('[');
		// Text with no '[' is taken whole as one name; getUserByName trims it later.
		if (start == -1)
		{
			nameList.add(names);
		}
		while (start != -1)
		{
			// An unclosed bracket takes the rest of the text as the last name.
			int end = names.indexOf(']', start);
			if (end == -1)
			{
				end = names.length();
			}
			// Text outside brackets, such as the commas between them, is ignored. "[Ann Smith
			// (IT)], [Bo Lee (HR)]" yields "Ann Smith (IT)" and "Bo Lee (HR)".
			nameList.add(names.substring(start + 1, end));
			// When end equals the text length, no further '[' is found and the loop stops.
			start = names.indexOf('[', end);
		}
		for (int i = 0; i < nameList.size(); i++)
		{
			UserView user = getUserByName((String)nameList.get(i), userList, nameType);
			// Unmatched names are skipped, and a user named twice is added once, in first-match
			// order.
			if (user != null && !users.contains(user))
			{
				users.add(user);
			}
		}
		return users;
	}

	/**
	 * The ids of the UserViews of the list, separated by commas.
	 */
	public static String convertToStringList(Vector userList)
	{
		// An empty list gives an empty string. Commas go only between ids, so there is never a
		// trailing one.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < userList.size(); i++)
		{
			if (i > 0)
			{
				ids.append(",");
			}
			ids.append(((UserView)userList.get(i)).getUserId());
		}
		return ids.toString();
	}

	private static boolean matches(String name, String userName)
	{
		// A null stored name never matches. The stored name is compared both as written and after
		// HTMLCodec decoding, each time trimmed and ignoring case.
		return userName != null
			&& (name.equalsIgnoreCase(userName.trim()) || name.equalsIgnoreCase(HTMLCodec.getInstance().decode(userName).trim()));
	}
}
