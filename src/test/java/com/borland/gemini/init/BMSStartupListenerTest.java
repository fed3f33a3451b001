/*
 * Checks that the started test server works. One test reads the profile list over HTTP and looks
 * for the admin's user id in the JSON reply. The other creates a session through the platform
 * session DAO, reads it back by its id, and deletes it in a finally block so that a failed check
 * leaves no row behind.
 */
package com.borland.gemini.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.session.Session;

import java.util.Date;

import org.junit.Test;

public class BMSStartupListenerTest {

    @Test
    public void startedServerAnswersWithTheProfilesOfTheDatabase() throws Exception {
        String profiles = ServerTestSupport.get("/ajax/getAllProfiles");
        // The whole reply is the assertion message, so a failure shows what the server actually
        // returned.
        assertTrue(profiles, profiles.contains("\"userId\":\"000000000001\""));
    }

    @Test
    public void startedServerSavesAndReadsSessionsThroughTheSessionDao() throws Exception {
        ServerTestSupport.start();
        GenericDAO<Session> sessions = PlatformDAOFactory.getSessionDao();
        Session session = new Session();
        session.setSessionId("startup-test-session");
        session.setUserId("000000000001");
        session.setStartTime(new Date());
        sessions.create(session);
        try {
            assertEquals("000000000001", sessions.findById("startup-test-session").getUserId());
        } finally {
            sessions.deleteBy("sessionId", "startup-test-session");
        }
    }
}
