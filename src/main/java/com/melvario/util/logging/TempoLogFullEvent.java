/*
 * Event marking a thread-pool logFull log line, with that line's time stamp.
 */
package com.melvario.util.logging;

import java.util.Date;

public class TempoLogFullEvent extends TempoLogEvent {

    public TempoLogFullEvent(Date timeStamp) {
        super(timeStamp);
    }

}
