/*
 * Handles an ajax request that saves one view setting for the current user from the viewId, key
 * and value parameters.
 */
package com.borland.gemini.common.admin.user.web.ajax;

import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.common.web.BaseAction;

/**
 * save a User view setting given by view, key and value
 */
public class SaveUserSettingsAction extends BaseAction {

    public void perform() {
        getResponse().setContentType("text/html");
        
        String userId = getCurrentUserId();
        String viewId = getParameter("viewId");
        String key = getParameter("key");
        String value = getParameter("value");
        
        try {
            GeminiServiceFactory.getInstance().getUserViewSettingsService()
                    .saveUserViewSettings(userId, viewId, key, value);

            // Printed only after the save returns without throwing; any exception skips this and
            // goes to handleAjaxException.
            print("{success:true, data:[{'msg':'Successful'}]}");
        } catch (Exception e) {
            handleAjaxException(e);
        }
    }

}
