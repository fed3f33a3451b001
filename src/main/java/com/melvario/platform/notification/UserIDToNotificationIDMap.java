package com.melvario.platform.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class maps user ID's to notification ID's.
 * 
 */
public class UserIDToNotificationIDMap {
	/**
	 * Lists can be Vectors made here or lists handed in by the caller through add(String, List).
	 */
	private Map<String, List<Integer>> userIDToNotificationIDMap;

	public UserIDToNotificationIDMap() {
		this.userIDToNotificationIDMap = new HashMap();
	}
	
	/**
	 * Add an entry to the map.  Entries will be duplicated if they already exist.
	 * @param userID User ID that should receive the notification.
	 * @param notificationID ID of the notification for this user.
	 */
	public void add( String userID, int notificationID ) {
		boolean alreadyExists = this.userIDToNotificationIDMap.containsKey( userID );
		if ( alreadyExists == false ) {
			this.userIDToNotificationIDMap.put( userID, new Vector() );
		}
		List<Integer> notificationIDList = this.userIDToNotificationIDMap.get( userID );
		notificationIDList.add( new Integer( notificationID ) );
	}

	/**
	 * Stores the caller's list itself and replaces any list already held for the user.
	 */
	public void add( String userID, List<Integer> notificationIDList ) {
		this.userIDToNotificationIDMap.put( userID, notificationIDList );
	}
	
	/**
	 * Returns list of notifications that this user should receive.
	 * Be sure what you do with this data, since it is the stored list itself.
	 */
	public List<Integer> getNotificationIDList( String userID ) {
		List<Integer> notificationIDList = null;
		boolean exists = this.userIDToNotificationIDMap.containsKey( userID );
		if ( exists == true ) {
			// The stored list may be a Vector made here or any List passed to
			// add(String, List); it is returned as a List either way.
			notificationIDList = this.userIDToNotificationIDMap.get( userID );
		} else {
			notificationIDList = new ArrayList<Integer>();
		}
		return notificationIDList;
	}

	/**
	 *   Can be used to iterate through all users on our list.
	 */
	public List<String> getUserIDList() {
		List<String> userIDList = new ArrayList<String>();
		
		// Look at every key and add it to the list.
		for ( String userID : this.userIDToNotificationIDMap.keySet() ) {
		   userIDList.add( userID );	
		}
		return userIDList;
	}
	
}
