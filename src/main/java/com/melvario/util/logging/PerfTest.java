/*
 * Holds one row of the PerfTest table as BaseLogCommand.queryPerfTests reads it; every field is
 * set once in the constructor and only read afterwards.
 */
package com.melvario.util.logging;

import java.sql.Timestamp;

/**
 * A row of the PerfTest table: one performance test run.
 */
public class PerfTest {
    private final int id;
    private final String name;
    private final String buildId;
    /**
     * Null when the starttime column is SQL NULL, as updatePerfTestTime leaves it for a test that
     * has no PerfTestData rows.
     */
    private final Timestamp startTime;
    private final Timestamp endTime;

    public PerfTest(int id, String name, String buildId, Timestamp startTime, Timestamp endTime) {
        this.id = id;
        this.name = name;
        this.buildId = buildId;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBuildId() {
        return buildId;
    }

    public Timestamp getStartTime() {
        return startTime;
    }

    public Timestamp getEndTime() {
        return endTime;
    }
}
