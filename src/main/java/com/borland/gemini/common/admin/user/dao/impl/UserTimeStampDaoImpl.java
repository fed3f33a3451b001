package com.borland.gemini.common.admin.user.dao.impl;

import com.borland.gemini.common.admin.user.dao.BaseUserTimeStampDaoImpl;
import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.melvario.util.CommonFunctions;

import java.util.List;

/**
 * Gemini
 *
 */
public class UserTimeStampDaoImpl
    extends BaseUserTimeStampDaoImpl
{

	/** Method for returning all items for a given userId */
	@Override
    public List<UserTimeStamp> findByUserId(String userId)
    {
        return findBy("UserId", userId);
    }

	/** Method for deleting all items for a given userId */
	@Override
    public void deleteByUserId(String userId)
    {
        getSession()
            .createSQLQuery("DELETE FROM T_UserTimeStamp WHERE C_UserId = :userId")
            .setString("userId", userId)
            .executeUpdate();
    }

	/** Method for deleting all items for a given projectId */
	@Override
    public void deleteByProjectId(String projectId)
    {
        // Removes the timestamps of every user for this project.
        getSession()
            .createSQLQuery("DELETE FROM T_UserTimeStamp WHERE C_ProjectId = :projectId")
            .setString("projectId", projectId)
            .executeUpdate();
    }

	/** Method for marking all user time stamps as 'tracked' if user has preference to track a project */
	@Override
	public void markTrackedProjects(String userId, String viewToClear)
	{
        // Only rows for this user and view whose project the user subscribes to get the current
        // time; other rows keep their old value. The timestamp is bound as a string, so its format
        // comes from getDateTime.
        getSession()
					.createSQLQuery("UPDATE T_UserTimeStamp " +
								"SET C_TimeStamp = :timeStamp " +
  							  "  WHERE " +
    						     "    C_UserId = :userId " +
    						     "    AND C_ViewName = :viewName " +
    						     "    AND EXISTS ( " +
      	   							"     SELECT * FROM T_SubscribedProject " + 
         							"        WHERE C_UserId = :userId " +
         							"AND C_ProjectId = T_UserTimeStamp.C_ProjectId)")
					.setString("userId", userId)
					.setString("viewName", viewToClear)
					.setString("timeStamp", CommonFunctions.getDateTime())
					.executeUpdate();
	}
}
