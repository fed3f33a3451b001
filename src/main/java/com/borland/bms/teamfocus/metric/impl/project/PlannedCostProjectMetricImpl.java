/*
 * Stores a project's estimated planned cost as the rounded amount of a Money value, or null when
 * no estimate exists.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

public class PlannedCostProjectMetricImpl extends BaseProjectMetricImpl {

	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.PLANNED_COST;
	}
	
	public boolean isNumeric() {
		return true;
	}

	public String getEstimateValue(Project project) {
		Money v = MetricFactory.getPlannedCostMetric().getEstimatePlannedCost(project);
		// Only the rounded amount is kept, so changes smaller than the rounding step leave the
		// value equal and trigger no save or event.
		if (v != null) return v.getRoundedAmount().toString();
		else return null;
	}
}
