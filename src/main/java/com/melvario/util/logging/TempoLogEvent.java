package com.melvario.util.logging;

import java.util.Date;

/**
 * An event read from the server log, at the time of its log line (null when the line has none).
 */
public abstract class TempoLogEvent {
    private final Date timeStamp;

    /**
     * Null is accepted and stored as given.
     */
    protected TempoLogEvent(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Date getTimeStamp() {
        return timeStamp;
    }
}
