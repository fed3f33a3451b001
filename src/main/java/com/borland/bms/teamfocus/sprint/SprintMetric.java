/*
 * Records one sampled metric value for a sprint at a timestamp. The metric kind is kept as the
 * name of a MetricType constant, so it can be stored as a string and turned back into the enum.
 */
package com.borland.bms.teamfocus.sprint;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class SprintMetric implements Serializable {

    public static enum MetricType {
        REMAINING_TASKTIME, REMAINING_STORYSIZE, REMAINING_ACCEPTANCECRITERIA
    }

    static final long serialVersionUID = 1L;

    String sprintId;

    String metricType;

    Date timestamp;

    Float value;

    public SprintMetric() {

    }

    public SprintMetric(String sprintId, MetricType metricType,
            Date timestamp, Float value) {

        this.sprintId = sprintId;
        // metricType.name() throws NullPointerException for a null type, here and in
        // setMetricType(MetricType).
        this.metricType = metricType.name();
        this.timestamp = timestamp;
        this.value = value;

    }

    public String getSprintId() {
        return StringUtil.emptyToNull(sprintId);
    }

    public void setSprintId(String sprintId) {
        this.sprintId = sprintId;
    }

    public String getMetricType() {
        return StringUtil.emptyToNull(metricType);
    }

    public SprintMetric.MetricType getSprintMetricType() {
        // MetricType.valueOf throws IllegalArgumentException for a string set through
        // setMetricType(String) that names no constant, and NullPointerException when the field is
        // null.
        return MetricType.valueOf(metricType);
    }

    public void setMetricType(String metricType) {
        this.metricType = metricType;
    }

    public void setMetricType(MetricType metricType) {
        this.metricType = metricType.name();
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

}
