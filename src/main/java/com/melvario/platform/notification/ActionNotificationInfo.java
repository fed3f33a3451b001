/*
 * Holds one action notification addressed to a single user, such as a threshold alert carrying
 * that user's threshold views. The constructors fill the fields and then call initialize, which
 * decides validity once; isApplicable and the getters read that state. getType and
 * getOriginatorFullName fall back to the ID's registered name and to "System" when the type or
 * originator is unset. The XML hooks and dump have empty bodies.
 */
package com.melvario.platform.notification;

import com.melvario.util.CommonFunctions;

import java.util.Vector;

//NOTE: this class does not implement anything related to XML marshalling

public class ActionNotificationInfo implements NotificationInfo
{
	protected String m_originatorId = null;
	protected String m_userID = null;
	protected String m_notificationType = null;
	protected Vector m_thresholdViewList = null;
	/**
	 * Stays NOT_SET unless a constructor supplies an ID, and in that case initialize marks the
	 * instance invalid.
	 */
	protected int m_notificationID = NotificationDefs.NOT_SET;
	protected boolean m_isValid = false;

	public ActionNotificationInfo() {
	}

	/**
	 * Leaves the originator null, so getOriginatorFullName reports "System".
	 */
	public ActionNotificationInfo(int notificationID,
			String userID, 
			Vector thresholdViewList)
	{
		m_notificationID = notificationID;
		m_userID = userID;
		m_thresholdViewList = thresholdViewList;
		initialize();
	}

	public ActionNotificationInfo(int notificationID,
			String originator, String userID, 
			Vector thresholdViewList)
	{
		m_originatorId = originator;
		m_notificationID = notificationID;
		m_userID = userID;
		m_thresholdViewList = thresholdViewList;
		initialize();
	}


    /**
     * Valid only when both an ID other than NOT_SET and a non-null user ID are set; the no-argument
     * constructor never calls this, so such an instance stays invalid.
     */
    public void initialize()
    {
        boolean isValidNotificationId = (m_notificationID != NotificationDefs.NOT_SET);
        boolean isValidUserId = (m_userID != null);
    
        m_isValid = isValidNotificationId && isValidUserId;
        
        if (!m_isValid)
        {
        	System.out.println("This notification is not valid. notificationID=" + m_notificationID + " userID=" + m_userID);
        }
    }

	public int getID()
	{
		return m_notificationID;
	}
	
	public void setNotificationType(String notificationType)
	{
		m_notificationType = notificationType;		
	}
	
	public Vector getThresholdViewList()
	{
		// A null list yields a fresh empty Vector, so callers can iterate without a null check;
		// anything added to that empty vector is not kept.
		return (m_thresholdViewList != null ? m_thresholdViewList : new Vector());
	}

	public boolean isApplicable(String userID)
	{
		boolean isApplicable = false;
		
		// The validity check guards the equals call: an invalid instance may have a null user ID,
		// and it answers false.
		if (isValid())
		{
			isApplicable = m_userID.equals(userID);
		}
		
		return isApplicable;
	}
	
	public String getTargetUserId()
	{
		return m_userID;
	}
	
    public String getOriginatorId()
    {
        return m_originatorId;
    }

	public String getOriginatorFullName()
	{
		String originator = (m_originatorId == null ? "System" : CommonFunctions.getFullNameDepartmentForUser(m_originatorId));
		
		return originator;
	}
	
	public String getType()
	{
		// An explicit type set through setNotificationType wins over the name looked up from the
		// notification ID.
		return (m_notificationType != null ? m_notificationType : NotificationDefs.getNotificationName(m_notificationID));
	}
	
    public String getClassType()
    {
    	return "ACTION_NOTIFICATION";
    }

    public void initializeFromXML( String xmlNotification ) {
    }

    public void serializeXML( String path ) throws NotificationSerializationException {
    }
    
	public boolean isValid()
	{
		return m_isValid;
	}
	
	public void dump()
	{
	}
}
