/*
 * Implements UserViewSettingsService with command objects run through the inherited
 * executeCommand, reading results back from each command after it runs. Saving is a
 * find-or-create: the existing setting for the user, view and key is loaded first, and a new
 * UserViewSettings is used only when none is found.
 */
package com.borland.gemini.common.admin.user.service.impl;

import com.borland.gemini.common.admin.user.command.DeleteUserViewSettingsCommand;
import com.borland.gemini.common.admin.user.command.FindAllUserViewSettingsCommand;
import com.borland.gemini.common.admin.user.command.FindUserViewSettingsCommand;
import com.borland.gemini.common.admin.user.command.SaveUserViewSettingsCommand;
import com.borland.gemini.common.admin.user.data.UserViewSettings;
import com.borland.gemini.common.admin.user.service.UserViewSettingsService;
import com.borland.gemini.common.service.BaseService;

import java.util.List;

public class UserViewSettingsServiceImpl extends BaseService implements UserViewSettingsService {

    /**
     * Uses the separate find-all command with no key, returning a list rather than one setting.
     */
    public List<UserViewSettings> getUserViewSettings(String userId, String viewId) {
        FindAllUserViewSettingsCommand c = new FindAllUserViewSettingsCommand();
        c.setUserId(userId);
        c.setViewId(viewId);
        executeCommand( c );
        return c.getUserViewSettings();
    }
    
    public UserViewSettings getUserViewSettings(String userId, String viewId,String key) {
        FindUserViewSettingsCommand c = new FindUserViewSettingsCommand();
        c.setUserId(userId);
        c.setViewId(viewId);
        c.setKey(key);
        executeCommand( c );
        return c.getUserViewSettings();
    }

    
    public void saveUserViewSettings(String userId, String viewId, String key,String value) {
        UserViewSettings s = getUserViewSettings(userId, viewId, key);
        if ( s == null ) {
            s = new UserViewSettings();
        }
        // Key fields are set whether the object was found or newly created, so a new object never
        // reaches the save command without user, view and key.
        s.setUserId(userId);
        s.setViewId(viewId);
        s.setKey(key);
        s.setValue(value);
        
        SaveUserViewSettingsCommand c = new SaveUserViewSettingsCommand();
        c.setUserViewSettings( s );
        executeCommand( c );
    }
    
    /**
     * Takes only a user id, keyed the same way as the deletes in UserServiceImpl.
     */
    public void deleteUserViewSettings( String userId ) {
        DeleteUserViewSettingsCommand c = new DeleteUserViewSettingsCommand();
        c.setUserId( userId );
        executeCommand( c );
    }
}
