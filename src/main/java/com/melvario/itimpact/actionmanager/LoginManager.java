/*
 * Passes logon and web service handle requests to the AdminCube that Administrator supplies, and
 * checks login name syntax without using the cube.
 */
package com.melvario.itimpact.actionmanager;

import com.melvario.itimpact.data.WebServiceHandle;
import com.melvario.itimpact.data.WebServiceHandleSet;
import com.melvario.platform.database.AdminCube;
import com.melvario.util.CommonFunctions;

public class LoginManager
{
	private AdminCube cube = null;

	public void setCube(AdminCube adminCube)
	{
		cube = adminCube;
	}

	public String[] logOn (String username, String password)
	{
		return cube.logOn(username,password);
	}

	/**
	 * Accepts 1 to 32 characters, each a CommonFunctions letter or digit, '_' or '-'; for example
	 * "ab_1-x" passes, "a b" fails at the space, and a null name throws NullPointerException.
	 */
	public static boolean isValidLoginNameFormat(String name)
	{
		if (name.length() <= 0 || name.length() > 32)
		{
			return false;
		}
		for (int x = 0; x < name.length(); ++x)
		{
			char ch = name.charAt(x);
			if (!CommonFunctions.isLetter(ch) && !CommonFunctions.isDigit(ch) && ch != '_' && ch != '-')
			{
				return false;
			}
		}
		return true;
	}

	public WebServiceHandle getWebServiceHandle(String accountId) {
		return cube.getWebServiceHandle(accountId);
	}
	
	public WebServiceHandleSet getWebServiceHandleSet() {
		return cube.getWebServiceHandleSet();
	}
	
	public void removeWebServiceHandle(String id) {
		cube.removeWebServiceHandle(id);
	}
}
