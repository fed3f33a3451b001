/*
 * Thin facade over AdminCube for user accounts, profiles, per-user view state and list sorting;
 * setCube must be called first because every method dereferences cube. Nearly every method
 * forwards straight to the same-named cube method. getUserFromName maps to findUserFromName. The
 * two-argument removeUser and disableUser add their own guards: the acting user may not target
 * themselves or the id the code treats as the Administrator.
 */
package com.melvario.itimpact.actionmanager;

import com.borland.gemini.common.admin.user.data.LegaSort;
import com.melvario.MelvarioException;
import com.melvario.itimpact.data.Profile;
import com.melvario.itimpact.data.User;
import com.melvario.itimpact.data.UserSet;
import com.melvario.itimpact.data.UserView;
import com.melvario.itimpact.data.UserViewSet;
import com.melvario.platform.database.AdminCube;
import com.melvario.platform.database.DisableUserException;
import com.melvario.platform.database.InvalidParameterPassedException;
import com.melvario.platform.database.UserAlreadyExistsException;
import com.melvario.platform.database.UserDoesNotExistException;
import com.melvario.platform.database.UserHasNoRolesException;
import com.melvario.platform.database.UserManagementException;

import java.util.Vector;

public class UserManager {

	private AdminCube cube = null;
	/**
	 * Until this is called cube is null, and every other method here would fail.
	 */
	public void setCube(AdminCube adminCube) { cube = adminCube; }
	
	public User findUserFromId(String userid) { return cube.findUserFromId(userid); }
	
	public String getPrimarySkillClassId(String userId){
		return cube.getPrimarySkillClassId(userId);
	}
	
	public void removeUser(String userid) throws MelvarioException {
		cube.removeUser(userid);
	}

	/**
	 * Existence is checked first, so a missing target always gives UserDoesNotExistException even
	 * when it equals userId. After that, the self check runs before the Administrator check, so
	 * the Administrator deleting themselves gets the self message. The actual removal goes through
	 * the one-argument removeUser.
	 */
	public void removeUser(String userId, String targetUserId) 
		throws UserManagementException, UserDoesNotExistException, MelvarioException {
		
		boolean userExists = this.userIdExists(targetUserId);
		if (userExists) {
			if (userId.equals(targetUserId)) {
				throw new UserManagementException("User not allowed to delete self.");
			}
			// "000000000001" is the id this class protects as the Administrator, per the message;
			// disableUser guards the same id.
			if (targetUserId.equals("000000000001")) {
				throw new UserManagementException("Cannot delete the Administrator.");
			}
			this.removeUser(targetUserId);
		} else {
			throw new UserDoesNotExistException("The specified user does not exist.");
		}
	}
	
	
	public boolean userNameExists(String username) { return cube.userNameExists(username); }
	public boolean userIdExists(String userid) { return cube.userIdExists(userid); }

	/**
	 * Returns a raw Vector, so callers must cast the elements.
	 */
	public Vector getUserViewSetOrderByFullName() { return cube.getUserViewSetOrderByFullName(); }
	
	public UserViewSet getUserViewSet() { return cube.getUserViewSet(); }
	
	public UserViewSet getUserViewSet(boolean fullLoad) { return cube.getUserViewSet(fullLoad); }

	public UserSet getUserSet() { return cube.getUserSet(); }
	
	public UserView getUserView(String userId, boolean fullLoad) { return cube.getUserView(userId,fullLoad); }

	public User getUser(String userid) {
		return cube.getUser(userid);
	}
	
	public String getLastSubViewId(String userId, String viewId) {
		return cube.getLastSubViewId(userId, viewId);
	}

	public void setLastSubViewId(String userId, String viewId, String subViewId) {
		cube.setLastSubViewId(userId, viewId, subViewId);
	}
	
	public LegaSort getLegaSort(String userId, String viewName) {
		return cube.getLegaSort(userId, viewName);
	}
	
	public void setLegaSort(String userId, LegaSort lvLegaSort) {
		cube.setLegaSort(userId, lvLegaSort);
	}

	/**
	 * All fields, the password included, are passed to the cube unchanged, and the cube's
	 * exceptions propagate to the caller.
	 */
	public void setUser(String userid, String username, String password, String role, 
		String organization, String title, String lastName, String firstName) 
		throws UserAlreadyExistsException, UserDoesNotExistException  , InvalidParameterPassedException {
	
			cube.setUser(userid, username, password, role, organization, title, lastName, firstName);

	}

	public Profile getProfile(String userId) {
		return cube.getProfile(userId);
	}

	public void setProfile(Profile profile, String password) {
		cube.setProfile(profile, password);
	}

	public User getUserFromName(String username) {
		return cube.findUserFromName(username);
	}

	/*  Enable the user */
	public void enableUser(String userId) throws UserDoesNotExistException, UserHasNoRolesException {
		cube.enableUser(userId);
	}

	/**
	 * Unlike removeUser, there is no existence check here. A missing target is left to
	 * cube.disableUser, which declares UserDoesNotExistException.
	 */
	public void disableUser(String userId, String targetUserId) throws UserDoesNotExistException, DisableUserException {
		/* Disable the user */

		/* Can not disable yourself */
		if(userId.equals(targetUserId)) 
			throw new DisableUserException("Can not disable yourself.");
			
		// The self check runs first, so the Administrator disabling themselves gets the self
		// message.
		if(targetUserId.equals("000000000001")) 
			throw new DisableUserException("The Administrator can not be disabled.");

		cube.disableUser(targetUserId);
	}

	/*  Is the user enabled? */
	public boolean isUserEnabled(String userId) {
		return cube.isUserEnabled(userId);
	}
	public Vector getCostCenterUserList(String costCenterId){
		return cube.getCostCenterUserList(costCenterId);
	}
}
