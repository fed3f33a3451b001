/*
 * Computes a project's task count for two listed status ids, adds the stored values of this same
 * metric for the projects that the dependency graph includes, and returns the total as a string.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.ClosedTasksMetric;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;

import java.util.Collection;

public class ClosedTasksProjectMetricImpl extends BaseProjectMetricImpl implements ClosedTasksMetric {

	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.CLOSED_TASKS;
	}

	public boolean isNumeric() {
		return true;
	}
	
	public String getEstimateValue(Project project) {
		return getClosedTasks(project) + "";
	}

	
	/**
	 * Reads the stored values of included projects rather than recomputing them, so they are only
	 * as current as their last recompute. Example: 4 matching tasks here, plus included rows "3"
	 * and "2", gives 9. Missing rows or null values are skipped. A non-integer stored value makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public int getClosedTasks(Project project) {
		int closedTasks = TeamFocusDAOFactory.getTaskDAO().getTaskCountByStatusIds(
			project.getId(), 
			new String[] {"000000000003", "000000000004"});

		Collection<String> projectIds = ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId());
		for (String projectId: projectIds) {
			ProjectCoreMetric pcm = getProjectCoreMetric(projectId);
			if (pcm != null && pcm.getValue() != null) {closedTasks += Integer.parseInt(pcm.getValue()); ;}
		}
		return closedTasks;
	}
}
