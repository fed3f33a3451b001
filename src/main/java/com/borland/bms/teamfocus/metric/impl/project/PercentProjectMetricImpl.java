/*
 * Stores a project's estimated percentage completion as a string metric. When that value changes,
 * it recomputes the percentage-completion metric of every task that depends on this project.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TaskProjectDependencyDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.Task;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

public class PercentProjectMetricImpl extends BaseProjectMetricImpl {

	@Override
	public CoreData.CORE_DATA_TYPE getCoreDataType() {
		return CoreData.CORE_DATA_TYPE.PROJECT_PERCENT;
	}

	public boolean isNumeric() {
		return true;
	}
	
	public String getEstimateValue(Project project) {
		// Returns null when the estimate is null; recompute then compares it as "".
		BigDecimal percent = MetricFactory.getPercentageCompletionMetric().getEstimatePercentageCompletion(project);
		if (percent != null) return percent.toString();
		else return null;
	}
	
	/**
	 * Task keys come from the context-cache map under "taskProjectDependenciesMap" when that map
	 * exists; otherwise they come from a DAO query. If the map exists but has no entry for this
	 * project, the DAO is not consulted and nothing is recomputed.
	 */
	protected void checkAdditionalDependencies(Project project) throws IllegalOperationException {
		
		@SuppressWarnings("unchecked")
		Map<String, Collection<Task.PrimaryKey>> map = (Map<String, Collection<Task.PrimaryKey>>) TempoContext.getContextCache().get("taskProjectDependenciesMap");
		
		TaskProjectDependencyDao tpDao = TeamFocusDAOFactory.getTaskProjectDependencyDAO();
		Collection<Task.PrimaryKey> taskPKs = null;
		if (map == null) {
			taskPKs = tpDao.findDependencies(project.getId());
		}
		else {
			taskPKs = map.get(project.getId());
		}

		if (taskPKs == null) return;
		
		for (Task.PrimaryKey taskPK: taskPKs) {
			// Each dependent task is loaded and passed to the task-level percent metric, which can
			// cascade further updates.
			Task depTask = taskDao.findById(taskPK);
			MetricFactory.getPercentageCompletionMetric().recompute(depTask);
		}
	}
}
