package com.borland.gemini.common.admin.user.dao.impl;

import com.borland.gemini.common.admin.user.dao.BaseUserViewSettingsDaoImpl;
import com.borland.gemini.common.admin.user.data.UserViewSettings;

import java.util.List;

/**
 * Gemini
 *
 */
public class UserViewSettingsDaoImpl
    extends BaseUserViewSettingsDaoImpl
{
	/** Method for returning all items for a given userId and viewId */
	@Override
    public List<UserViewSettings> findUserViewSettings(String userId, String viewId)
    {
		// The fields and values arrays are matched by index, so both must keep the same order.
		String[] fields = new String[]{"UserId", "ViewId"};
		String[] values = new String[] {userId, viewId};
		
        return findBy(fields, values);
    }

	/** Method for returning an item for a given userId and viewId and key */
	@Override
    public UserViewSettings findUserViewSetting(String userId, String viewId, String key)
    {
        // The key is the full composite of user, view and key, so at most one row matches, and
        // this returns whatever findById gives when there is none.
        UserViewSettings.PrimaryKey primaryKey = new UserViewSettings.PrimaryKey(userId, viewId, key);
        return findById(primaryKey);
    }

	/** Method for deleting all items for a given userId */
	@Override
    public void deleteByUserId(String userId)
    {
        // This native SQL runs straight against the table, so the session's entities are not
        // updated and may still hold the deleted rows.
        getSession()
            .createSQLQuery("DELETE FROM T_UserViewSettings WHERE C_UserId = :userId")
            .setString("userId", userId)
            .executeUpdate();
    }

}
