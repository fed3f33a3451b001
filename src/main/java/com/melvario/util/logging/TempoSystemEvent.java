/*
 * Holds one memory and thread sample in the order the log line lists them: total, max and free
 * memory, then thread count. Values are kept as logged, with no unit scaling, and the time stamp
 * is taken from the preceding log line.
 */
package com.melvario.util.logging;

import java.util.Date;

public class TempoSystemEvent extends TempoLogEvent {
    private long totalMemory;
    private long maxMemory;
    private long freeMemory;
    private int threadCount;
    
    public TempoSystemEvent(Date timeStamp, long totalMemory, long maxMemory, long freeMemory, int threadCount) {
        super(timeStamp);
        
        this.totalMemory = totalMemory;
        this.maxMemory = maxMemory;
        this.freeMemory = freeMemory;
        this.threadCount = threadCount;
    }
    
    public long getTotalMemory() {
        return totalMemory;
    }
    
    public long getMaxMemory() {
        return maxMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public int getThreadCount() {
        return threadCount;
    }
    
 
}
