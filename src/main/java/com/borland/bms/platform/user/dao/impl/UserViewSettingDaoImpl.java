/*
 * Stores per-user settings for views. Lookups go through the inherited findBy with parallel arrays
 * of property names and values, and a user's rows are removed through deleteBy.
 */
package com.borland.bms.platform.user.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.user.UserViewSetting;
import com.borland.bms.platform.user.dao.UserViewSettingDao;

import java.util.List;

/**
 * The settings users keep for views, found by user id, view id and key.
 */
public class UserViewSettingDaoImpl extends GenericDAOImpl<UserViewSetting> implements UserViewSettingDao {

    public UserViewSettingDaoImpl() {
        super(UserViewSetting.class);
    }

    @Override
    public UserViewSetting findUserViewSetting(String userId, String viewId, String key) {
        List<UserViewSetting> list = findBy(new String[] {"userId", "viewId", "key"}, new String[] {userId, viewId, key});
        // When several rows match all three values, only the first one returned is used. No match
        // gives null rather than an exception.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<UserViewSetting> findUserViewSettings(String userId, String viewId) {
        return findBy(new String[] {"userId", "viewId"}, new String[] {userId, viewId});
    }

    @Override
    public int deleteByUserId(String userId) {
        // Returns the count that deleteBy reports for the rows with this user id.
        return deleteBy("userId", userId);
    }
}
