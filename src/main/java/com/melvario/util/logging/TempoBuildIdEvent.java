/*
 * Event carrying the build id text read from a log line, with a null time stamp.
 */
package com.melvario.util.logging;

public class TempoBuildIdEvent extends TempoLogEvent {
    private String buildId;

    public TempoBuildIdEvent(String buildId) {
        super(null);
        this.buildId = buildId;
    }
    
    public String getBuildId() {
        return buildId;
    }

}
