/*
 * Stores a project's estimated planned labor cost as the rounded Money amount, or null when the
 * estimate is missing.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

public class PlannedLaborCostProjectMetricImpl extends BaseProjectMetricImpl {

	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.PLANNED_LABOR_COST;
	}
	
	public boolean isNumeric() {
		return true;
	}

	public String getEstimateValue(Project project) {
		Money v= MetricFactory.getPlannedLaborCostMetric().getEstimatePlannedLaborCost(project);
		// A null estimate is stored as null; recompute compares it as "", so a repeated null
		// causes no further save for an existing row.
		if (v != null) return v.getRoundedAmount().toString();
		else return null; 
	}
}
