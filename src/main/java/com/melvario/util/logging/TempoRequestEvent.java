/*
 * Event for one timed request, holding the name taken from the first ns1 tag, the integer after
 * "took", and the time stamp of the line before it.
 */
package com.melvario.util.logging;

import java.util.Date;

public class TempoRequestEvent extends TempoLogEvent {
    private String request;
    private int response;

    public TempoRequestEvent(Date timeStamp, String request, int response) {
        super(timeStamp);
        this.request = request;
        this.response = response;
    }
    
    public String getRequest() {
        return request;
    }
    
    public int getResponse() {
        return response;
    }

}
