/*
 * Declares access to a user's key/value settings per view: list all for a view, fetch one by key,
 * save one value, delete all for a user.
 */
package com.borland.gemini.common.admin.user.service;

import com.borland.gemini.common.admin.user.data.UserViewSettings;

import java.util.List;

public interface UserViewSettingsService {

    public List<UserViewSettings> getUserViewSettings(String userId, String viewId);
    
    public UserViewSettings getUserViewSettings(String userId, String viewId, String key);
    
    public void saveUserViewSettings(String userId, String viewId, String key,String value);
    
    public void deleteUserViewSettings(String userId);
}
