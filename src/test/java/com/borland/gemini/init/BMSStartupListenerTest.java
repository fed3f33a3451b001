package com.borland.gemini.init;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BMSStartupListenerTest {

    @Test
    public void startedServerAnswersWithTheProfilesOfTheDatabase() throws Exception {
        // This call starts the server if it is not running yet, and fails on any answer other than
        // 200.
        String profiles = ServerTestSupport.get("/ajax/getAllProfiles");
        assertTrue(profiles, profiles.contains("\"userId\":\"000000000001\""));
    }
}
