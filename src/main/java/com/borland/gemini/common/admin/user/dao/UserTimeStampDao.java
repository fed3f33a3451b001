package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.UserTimeStamp;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

/**
 * Gemini
 *
 */
public interface UserTimeStampDao extends GenericDAO<UserTimeStamp>
{
    /** Method for returning all items for a given userId */
    List<UserTimeStamp> findByUserId(String userId);

    /** Method for deleting all items for a given userId */
    void deleteByUserId(String userId);

    /** Method for deleting all items for a given projectId */
    void deleteByProjectId(String projectId);

    /** Method for marking all user time stamps as 'tracked' if user has preference to track a project */
    void markTrackedProjects(String userId, String viewToClear);

	/** Method for generating a next Id for this table */
	String getNextId();
}
