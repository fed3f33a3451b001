/*
 * Counts a project's tasks whose status is one of two listed ids, adds this metric's stored values
 * from the included projects given by ProjectDependencyGraph, and returns the sum as a string.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.OpenTasksMetric;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;

import java.util.Collection;

public class OpenTasksProjectMetricImpl extends BaseProjectMetricImpl implements OpenTasksMetric {

	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.OPEN_TASKS;
	}

	public boolean isNumeric() {
		return true;
	}
	
	public String getEstimateValue(Project project) {
		return getOpenTasks(project) + "";
	}

	
	/**
	 * Included projects contribute their last saved value, not a fresh count. Example: 6 direct
	 * tasks plus included rows "1" and a missing row gives 7. A stored value that is not an
	 * integer makes parseInt throw.
	 */
	public int getOpenTasks(Project project) {
		int openTasks = TeamFocusDAOFactory.getTaskDAO().getTaskCountByStatusIds(
				project.getId(), 
				new String[] {"000000000001", "000000000002"});
		
		Collection<String> projectIds = ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId());
		for (String projectId: projectIds) {
			ProjectCoreMetric pcm = getProjectCoreMetric(projectId);
			if (pcm != null && pcm.getValue() != null) {openTasks += Integer.parseInt(pcm.getValue()); ;}
		}
		return openTasks;
	}
}
