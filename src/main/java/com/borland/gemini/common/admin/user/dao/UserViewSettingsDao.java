package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.dao.GenericDAO;

import java.util.List;

/**
 * Gemini
 *
 */
public interface UserViewSettingsDao extends GenericDAO<UserViewSettings>
{
    /** Method for returning all items for a given userId and viewId */
    List<UserViewSettings> findUserViewSettings(String userId, String viewId);

    /** Method for returning an item for a given userId and viewId and key */
    UserViewSettings findUserViewSetting(String userId, String viewId, String key);

    /** Method for deleting all items for a given userId */
    void deleteByUserId(String userId);

	/** Method for generating a next Id for this table */
	String getNextId();
}
