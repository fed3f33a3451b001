/*
 * Base holder for a change notification: which investment changed, the user who made the change,
 * and the previous and new values. The full constructor stores the IDs and HTML-encodes the name
 * and values after unescaping them. It then calls initialize, which sets validity from whether
 * those five fields are present. getType combines the ID's type name with any explicit
 * notification type, and the originator is the same user ID. isApplicable returns false and the
 * XML hooks are empty here.
 */
package com.melvario.platform.notification;

import com.borland.bms.common.util.HTMLCodec;
import com.melvario.util.CommonFunctions;

import java.text.ParseException;

public abstract class ChangeNotificationInfo implements NotificationInfo
{
	protected int m_notificationID = NotificationDefs.NOT_SET;
	protected boolean m_isValid = false;
    protected String m_investmentID = null;
    protected String m_userID = null;
    protected String m_prevValue = null;
    protected String m_newValue = null;
    protected String m_investmentName = null;
    /**
     * Defaults to empty rather than null, so getComment returns "" until setComment is called.
     */
    protected String m_comment = "";
    protected String m_notificationType = null;

    public ChangeNotificationInfo()
    {
    }
    
    public ChangeNotificationInfo( int notificationID,
                                   String investmentID, 
                                   String investmentName,
                                   String userID, String prevValue, String newValue )
    {
        m_notificationID = notificationID;

        m_investmentID = investmentID;
        m_userID = userID;
 
        // unescape first, then HTML-encode
        try
        {
             m_investmentName = CommonFunctions.encodeHTML( CommonFunctions.unescape( investmentName, null ) );          
             m_prevValue = CommonFunctions.encodeHTML( CommonFunctions.unescape( prevValue, null ) );
             m_newValue = CommonFunctions.encodeHTML( CommonFunctions.unescape( newValue, null ) );
        }
        catch( ParseException pe )
        {
            // On a parse failure all three texts become empty strings; they are then non-null, so
            // validity rests on the investment and user IDs.
            m_investmentName = "";
            m_prevValue = "";
            m_newValue = "";
            pe.printStackTrace();
        }
        
        initialize();
    }

    public void initialize()
    {
        boolean isValidProjectId = (m_investmentID != null);
        boolean isValidUserId = (m_userID != null);
        boolean isValidPrevValue = (m_prevValue != null);
        boolean isValidNewValue = (m_newValue != null);
        boolean isValidProjectName = (m_investmentName != null);
        
        m_isValid = isValidProjectId && isValidUserId && isValidPrevValue && isValidNewValue && isValidProjectName;
    }
	
	public int getID()
	{
		return m_notificationID;
	}
	
    public String getTargetName()
    {
        return m_investmentName;
    }

    public String getPreviousValue()
    {
        return m_prevValue;
    }
    
    public String getNewValue()
    {
        return m_newValue;
    }
	
	public void setNotificationType(String notificationType)
	{
		m_notificationType = notificationType;		
	}
	
	public String getNotificationType()
	{
		// An unset type reads as an empty string.
		return (m_notificationType == null ? "" : m_notificationType);		
	}
	
	public String getType()
	{
		String type = NotificationDefs.getNotificationType(m_notificationID);
		if (m_notificationType != null)
		{
			// A type name "Status" with notification type "Approved" gives "Status (Approved)".
			type += " (" + m_notificationType + ")";
		}
		return type;
	}
	
	public String getInvestmentID()
	{
		return m_investmentID;
	}
	
	public void setComment(String comment)
	{
		m_comment = comment;
	}
	
	public String getComment()
	{
		return m_comment;
	}

	public boolean isApplicable(String userID)
	{
		return false;
	}
	
	public String getUserId()
	{
		return m_userID;
	}
	
    public String getOriginatorId()
    {
        // The user who made the change is also reported as its originator.
        return m_userID;
    }

	public String getOriginatorFullName()
	{
		// Decodes HTML entities in the looked-up name, unlike the name and values the constructor
		// stores in encoded form.
		return HTMLCodec.getInstance().decode(CommonFunctions.getFullNameDepartmentForUser(m_userID));
	}
	

    public void serializeXML( String path )
            throws NotificationSerializationException
    {
        
    }

    public void initializeFromXML( String xmlNotification )
    {

    }

	public boolean isValid()
	{
		return m_isValid;
	}
	
	public void dump()
	{
	}
	
    public String getClassType()
    {
    	return "CHANGE_NOTIFICATION";
    }

}
