/*
 * Answers an AJAX request by fetching every profile through the service factory's profile service
 * and printing them as a JSON array. Each array element is an object with a userId and a name key.
 * Any exception from the lookup or from building the JSON goes to the inherited
 * handleAjaxException.
 */
package com.borland.gemini.common.admin.profile.web.ajax;

import com.borland.gemini.common.admin.profile.data.Profile;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.borland.gemini.common.web.BaseAction;

import java.util.List;

import org.json.JSONStringer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetAllProfilesAction extends BaseAction {

    private static Logger logger = LoggerFactory.getLogger(GetAllProfilesAction.class.getName());

    public void perform() {
        // The body is JSON text, but the response is labelled text/html.
        getResponse().setContentType("text/html");
        logRequest();
        try {
            List<Profile> profiles = GeminiServiceFactory
                    .getInstance()
                    .getProfileService()
                    .findAllProfiles();
            JSONStringer stringer = new JSONStringer();
            // An empty profile list produces the two-character text [].
            stringer.array();
            for(Profile p : profiles) {
                stringer.object().
                    key("userId").value(p.getUserId()).
                    key("name").value(p.getUserName()).
                endObject();
            }
            stringer.endArray();
            // Nothing is printed until the array is closed, so a failure partway through the loop
            // prints no partial JSON from this method.
            print(stringer.toString());
        } catch (Exception e) {
            handleAjaxException(e);
        }
    }
}
