/*
 * Stores a project's estimated planned hours as the BigDecimal's string form, or null when there
 * is no estimate.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.metric.MetricFactory;

import java.math.BigDecimal;

public class PlannedHoursProjectMetricImpl extends BaseProjectMetricImpl {

	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.PLANNED_MAN_HOURS;
	}

	public boolean isNumeric() {
		return true;
	}
	
	public String getEstimateValue(Project project) {
		BigDecimal v = MetricFactory.getPlannedHoursMetric().getEstimatePlannedHours(project);
		// BigDecimal.toString keeps scale, so "8.0" and "8.00" differ as strings and would count
		// as a change in recompute.
		if (v != null) return v.toString();
		else return null; 
	}
}
