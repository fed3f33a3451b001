/*
 * Reports a project's estimated start date as a formatted string. As an extra dependency step, it
 * also recomputes the start and target dates of tasks recorded as depending on the project.
 * checkAdditionalDependencies prefers a map from project id to task keys held in the TempoContext
 * cache, and queries the DAO only when the cache holds no such map.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.framework.exception.IllegalOperationException;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.dao.TaskProjectDependencyDao;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.MetricFactory;
import com.borland.bms.teamfocus.task.Task;
import com.melvario.util.TempoContext;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class StartDateProjectMetricImpl extends BaseProjectMetricImpl {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.START_DATE;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public String getEstimateValue(Project project) {
        Date date = MetricFactory.getStartDateMetric().getEstimateStartDate(project);
        if (date != null) {
            return DateFormatUtil.dateToString(date);
        }
        return null;
    }


	@Override
	protected void checkAdditionalDependencies(Project project)
			throws IllegalOperationException {
        @SuppressWarnings("unchecked")
		Map<String, Collection<Task.PrimaryKey>>map = (Map<String, Collection<Task.PrimaryKey>>) TempoContext.getContextCache().get("taskProjectDependenciesMap");

        TaskProjectDependencyDao tpDao = TeamFocusDAOFactory.getTaskProjectDependencyDAO();
        Collection<Task.PrimaryKey> taskPKs = null;
        // When the cached map exists, a project absent from it yields null and the method returns
        // without querying the DAO.
        if (map == null)
           taskPKs = tpDao.findDependencies(project.getId());
        else
           taskPKs = map.get(project.getId()); 

        if (taskPKs == null) return;
        
        // dependent tasks get their dates recomputed
        for (Task.PrimaryKey item : taskPKs) {
           Task depTask = taskDao.findById(item);
           MetricFactory.getStartDateMetric().recompute(depTask);
           MetricFactory.getTargetDateMetric().recompute(depTask);
        }
	}
}
