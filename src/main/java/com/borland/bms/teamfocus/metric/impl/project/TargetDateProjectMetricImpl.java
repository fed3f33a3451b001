/*
 * Supplies a project's completion-date core metric as a formatted, non-numeric date string taken
 * from the shared target-date metric. Its dependency hook finds the tasks that depend on the
 * project and brings their dates up to date. It reads a prebuilt project-to-tasks map from the
 * context cache when one is present, and otherwise queries the task-project dependency DAO. For
 * each dependent task it recomputes the start date and then the target date.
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

public class TargetDateProjectMetricImpl extends BaseProjectMetricImpl
{
    public CoreData.CORE_DATA_TYPE getCoreDataType()
    {
        return CoreData.CORE_DATA_TYPE.COMPLETION_DATE;
    }

    public boolean isNumeric()
    {
        return false;
    }

    public String getEstimateValue(Project project)
    {
        Date estimateTargetDate = MetricFactory.getTargetDateMetric().getEstimateTargetDate(project);
        // A project with no estimated target date yields null, not a formatted empty value.
        return estimateTargetDate == null ? null : DateFormatUtil.dateToString(estimateTargetDate);
    }

    protected void checkAdditionalDependencies(Project project) throws IllegalOperationException
    {
        @SuppressWarnings("unchecked")
        Map<String, Collection<Task.PrimaryKey>> map = (Map<String, Collection<Task.PrimaryKey>>) TempoContext.getContextCache()
                .get("taskProjectDependenciesMap");

        // get the tasks that depend upon this project
        TaskProjectDependencyDao tpDao = TeamFocusDAOFactory.getTaskProjectDependencyDAO();
        Collection<Task.PrimaryKey> taskPKs = null;

        // With no cached map the DAO is asked for this one project. With a map, a project absent
        // from it gets null and so recomputes nothing.
        if (map == null)
        {
            taskPKs = tpDao.findDependencies(project.getId());
        }
        else
        {
            taskPKs = map.get(project.getId());
        }

        // A null result from either source means no task depends on the project.
        if (taskPKs == null)
        {
            return;
        }

        // for each task that is dependent on this project,
        // recompute its start date and target date.
        for (Task.PrimaryKey taskPK : taskPKs)
        {
            Task depTask = this.taskDao.findById(taskPK);
            // Per task, the start date is recomputed before the target date, and tasks are handled
            // in the collection's iteration order.
            MetricFactory.getStartDateMetric().recompute(depTask);
            MetricFactory.getTargetDateMetric().recompute(depTask);
        }
    }
}
