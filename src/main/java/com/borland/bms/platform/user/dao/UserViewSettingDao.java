package com.borland.bms.platform.user.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.user.UserViewSetting;

import java.util.List;

/**
 * Persistence of the settings users keep for views.
 */
public interface UserViewSettingDao extends GenericDAO<UserViewSetting> {

    /**
     * @return the setting, or null when the user has none under this key for the view
     */
    UserViewSetting findUserViewSetting(String userId, String viewId, String key);

    /**
     * Every key the user has set for the view.
     */
    List<UserViewSetting> findUserViewSettings(String userId, String viewId);

    /**
     * @return the number of settings deleted
     */
    int deleteByUserId(String userId);
}
