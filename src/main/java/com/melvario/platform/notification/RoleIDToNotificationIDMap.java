package com.melvario.platform.notification;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * This class creates a map containing all of the notifications to which users are 
 * expected to subscribe.  Those subscriptions are forecasted based on their role 
 * list and those roles' policies.
 */
public class RoleIDToNotificationIDMap {

	/**
	 * Keys are role ID strings and values are Vectors of Integer notification IDs with no repeats.
	 */
	private HashMap roleIDToNotificationIDMap;
	
	/**
	 * Creates an empty map.
	 */
	public RoleIDToNotificationIDMap() {
		this.roleIDToNotificationIDMap = new HashMap();
	}
	
	
	/**
	 * Add an entry to the map.  Entries are not duplicated if they already exist.
	 *
	 * @param roleID Role ID to which a user should belong.
	 * @param notificationID ID of notification to which this user may subscribe.
	 */
	public void add( String roleID, int notificationID ) {
		boolean alreadyExists = this.roleIDToNotificationIDMap.containsKey( roleID );
		if ( alreadyExists == false ) {
			this.roleIDToNotificationIDMap.put( roleID, new Vector() );
		}
		Vector notificationIDList = (Vector) this.roleIDToNotificationIDMap.get( roleID );
		// Uses equals on Integer, so a new boxed value matches an existing one.
		int indexOfNotificationID = notificationIDList.indexOf( new Integer( notificationID ) );
		// Add this notification if it isn't already there.
		if ( indexOfNotificationID == -1 ) {
			notificationIDList.add( new Integer( notificationID ) );
		}
	}

	/**
	 * Returns list of notifications that this role should receive.
	 * Be sure what you do with this data, since it is the stored list itself.
	 */
	public Vector getNotificationIDList( String roleID ) {
		Vector notificationIDList = null;
		boolean exists = this.roleIDToNotificationIDMap.containsKey( roleID );
		if ( exists == true ) {
			notificationIDList = (Vector) this.roleIDToNotificationIDMap.get( roleID );
		} else {
			notificationIDList = new Vector();
		}
		return notificationIDList;
	}


	// Build list of Role ID's in the map and return them in a Vector.
	public Vector getRoleIDList() {
		Vector roleIDList = new Vector();

		Set roleIDs = this.roleIDToNotificationIDMap.keySet();
		Iterator iter = roleIDs.iterator();
		while( iter.hasNext() ) {
			roleIDList.add( (String) iter.next() );
		}
		return roleIDList;
	}


	public boolean hasRoleID( String roleID ) {
		return this.roleIDToNotificationIDMap.containsKey( roleID );
	}

}
