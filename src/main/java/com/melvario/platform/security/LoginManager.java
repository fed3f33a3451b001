package com.melvario.platform.security;

import com.borland.bms.common.util.BmsEncryption;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.common.util.StringUtil;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.itimpact.data.User;

/**
 * Manages User login activity. Handles User login rules.
 */
public class LoginManager {
    /**
     * Both managers are fetched once, when this class is initialised, from the system
     * administrator.
     */
    private static final com.melvario.itimpact.actionmanager.LoginManager loginManager = SystemManager.getAdministrator().getLoginManager();
    private static final UserManager userManager = SystemManager.getAdministrator().getUserManager();

    /**
     * This method will logon a User into the application.
     * @param username - The unique identifier for a User in the accessing a system
     * @param info - Is either a password or an encrypted message based upon the <CODE>encryption</CODE>
     * @param encryption - An encryption object used to decrypt the User's password. If null, it assumes that
     *                     no encryption is used.
     * @return LoginInfo - The result of the login attempt.
     */
	public static LoginInfo login(String username, String info, BmsEncryption encryption)
    {
        LoginInfo loginInfo    = null;
		String password = null;
        boolean isSecurityRequired = (encryption != null);

        // Only the encrypted path looks the user up. An unknown name fails here without calling
        // logOn, and its data map is null.
        if (isSecurityRequired) {
            User user = userManager.getUserFromName(username);
            if (user != null) {
                
                password = encryption.decryptMessage(username, info);
                password = HTMLCodec.getInstance().decode(password);
            }
            else {
                loginInfo = new LoginInfo(false, "No user was found with the username of "+username, null);
            }
        }
        else {
            // Without encryption, info is taken as the plain password.
            password = info;
        }

        if (loginInfo == null) {
            loginInfo = login(username, password);
        }

        return loginInfo;
    }

    public static LoginInfo login(String username, String password)
    {
        LoginInfo loginInfo = null;
        String userID = "";
        String hasExpired = "";
		
        String[] results = loginManager.logOn(username, password);
		
  		// A null password discards the id from logOn, so such a login never yields a user id.
  		// results[1] is still read either way.
  		if ( password == null) {
			userID = null;
		} else {
			userID = results[0];
		}
        hasExpired = results[1];

        boolean loginSucess = StringUtil.isNotBlank(userID);
        String result = (loginSucess) ? "sucessfully" : "unsuccessfully";
        loginInfo = new LoginInfo(loginSucess, "User with username of "+username+" was "+result+" logged in.");
        // setData drops null values, so "userid" is absent, not null, after a failed null-password
        // login.
        loginInfo.setData("userid", userID);
        loginInfo.setData("password", password);
        loginInfo.setData("username", username);
        loginInfo.setData("hasExpired", hasExpired);
        return loginInfo;
    }
}
