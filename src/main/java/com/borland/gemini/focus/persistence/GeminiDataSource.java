package com.borland.gemini.focus.persistence;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The application's pooled data source (commons-dbcp), configured as a Spring bean, with the pool
 * figures that the statistics thread logs.
 */
public class GeminiDataSource extends BasicDataSource {

    /**
     * Connections currently borrowed from the pool.
     */
    public int getActiveConnections() {
        return getNumActive();
    }

    /**
     * The pool figures as text, e.g. "(Active, Idle, MaxActive, MaxIdle) = (3, 5, 20, 8)".
     */
    public String getStatistics() {
        // Active and idle are read at call time in separate calls. The two max figures are the
        // configured limits.
        return "(Active, Idle, MaxActive, MaxIdle) = (" + getNumActive() + ", " + getNumIdle() + ", "
            + getMaxActive() + ", " + getMaxIdle() + ")";
    }
}
