/*
 * Reports remaining cost as the estimated planned cost minus the estimated spent cost, both from
 * metrics supplied by MetricFactory, as a rounded Money amount; 1000 planned and 400 spent give
 * 600, and overspending gives a negative value.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

import java.math.BigDecimal;

public class RemainingCostProjectMetricImpl extends BaseProjectMetricImpl {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.REMAINING_COST;
    }

    @Override
    public boolean isNumeric() {
        return true;
    }

    @Override
    public String getEstimateValue(Project project) {
        Money plannedCost = MetricFactory.getPlannedCostMetric().getEstimatePlannedCost(project);
        Money spentCost = MetricFactory.getSpentCostMetric().getEstimateSpentCost(project);
        BigDecimal amount = null;
        // If either estimate is null the result is null; a missing estimate is never treated as
        // zero.
        if (null != plannedCost && null != spentCost) {
            amount = plannedCost.getAmount().subtract(spentCost.getAmount());
            return new Money(amount).getRoundedAmount().toString();
        }
        return null;
    }
}
