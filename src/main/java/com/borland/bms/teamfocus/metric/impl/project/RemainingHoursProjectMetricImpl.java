/*
 * Reports a project's estimated remaining man hours, taken from the remaining-hours metric that
 * MetricFactory supplies, as the unrounded BigDecimal's string form, or null when that metric has
 * no estimate.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

import java.math.BigDecimal;

public class RemainingHoursProjectMetricImpl extends BaseProjectMetricImpl {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.REMAINING_MAN_HOURS;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public String getEstimateValue(Project project) {
        BigDecimal v = MetricFactory.getRemainingHoursMetric().getEstimateRemainingHours(project);
        if (v != null) {
            return v.toString();
        }
        return null;
    }
}
