/*
 * Reports a project's estimated remaining labor cost from the metric MetricFactory supplies, as
 * the string of the Money's rounded amount, or null when that metric returns no estimate for the
 * project.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

public class RemainingLaborCostProjectMetricImpl extends BaseProjectMetricImpl {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.REMAINING_LABOR_COST;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public String getEstimateValue(Project project) {
        Money v = MetricFactory.getRemainingLaborCostMetric().getEstimateRemainingLaborCost(project);
        if (v != null) {
            return v.getRoundedAmount().toString();
        }
        return null;
    }
}
