package com.melvario.platform.notification;

import java.util.HashMap;
import java.util.Vector;

/**
 * This class maps role ID's to user ID's.
 */
public class RoleIDToUserIDMap {
	private HashMap roleIDToUserIDMap;
	
	/**
	 * Creates an empty map.
	 */
	public RoleIDToUserIDMap() {
		this.roleIDToUserIDMap = new HashMap();
	}

	/**
	 * Add an entry to the map.  Entries will be duplicated if they already exist.
	 * @param roleID RoleID that contains this user.
	 * @param userID UserID for one member of this role.
	 */
	public void add( String roleID, String userID ) {
		boolean alreadyExists = this.roleIDToUserIDMap.containsKey( roleID );
		if ( alreadyExists == false ) {
			this.roleIDToUserIDMap.put( roleID, new Vector() );
		}
		Vector userIDList = (Vector) this.roleIDToUserIDMap.get( roleID );
		userIDList.add(userID);
	}

	/**
	 * Returns the stored Vector for a known role, and a fresh empty one otherwise.
	 */
	public Vector getUserIDList( String roleID ) {
		Vector userIDList = null;
		boolean exists = this.roleIDToUserIDMap.containsKey( roleID );
		if ( exists == true ) {
			userIDList = (Vector) this.roleIDToUserIDMap.get( roleID );
		} else {
			userIDList = new Vector();
		}
		return userIDList;
	}

}
