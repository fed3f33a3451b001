/*
 * Mutable holder of a session id, its user id and its start time, with no validation.
 */
package com.borland.bms.platform.session;

import java.util.Date;

/**
 * A login session of a user.
 */
public class Session {

    private String sessionId;
    private String userId;
    private Date startTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the stored Date itself, so changing the returned object changes this session's start
     * time.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
