/*
 * Groups NotificationInfo objects into one list per getID value, keeping each list in insertion
 * order.
 */
package com.melvario.platform.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationIDToInfoMap {

	private Map<Integer, List<NotificationInfo>> notificationMap;
	
	public NotificationIDToInfoMap()
	{
		notificationMap = new HashMap<Integer, List<NotificationInfo>>();
	}
	
	public void add( NotificationInfo info )
	{
		// info must be non-null because getID is called on it. An ID's list is created on its
		// first add, and duplicates are kept.
		Integer notificationID = new Integer( info.getID() );
		boolean alreadyExists = notificationMap.containsKey( notificationID );
		
		if ( !alreadyExists )
			notificationMap.put( notificationID, new ArrayList<NotificationInfo>() );
		
		List<NotificationInfo> notificationInfoList = notificationMap.get( notificationID );
		notificationInfoList.add( info );
	}
	
	public Map<Integer, List<NotificationInfo>>  getHashMap()
	{
		return( notificationMap );
	}

	public List<NotificationInfo> getInfoList( Integer id )
	{
		return( getInfoList( id.intValue() ) );
	}

	public List<NotificationInfo> getInfoList( int id )
	{
		List<NotificationInfo> notificationInfoList = null;
		
		Integer notificationID = new Integer( id );
		boolean hasEntry = notificationMap.containsKey( notificationID );
		
		// A present ID returns the stored, live list. A missing ID returns a fresh empty list that
		// is not stored, so adding to it never reaches the map.
		if ( hasEntry )
			notificationInfoList = notificationMap.get( notificationID );
		else
			notificationInfoList = new ArrayList<NotificationInfo>();
		
		return( notificationInfoList );
	}
	
	/**
	 * Counts distinct IDs, not infos: three infos with one shared ID give 1.
	 */
	public int size()
	{
		return( notificationMap.size() );
	}
}
