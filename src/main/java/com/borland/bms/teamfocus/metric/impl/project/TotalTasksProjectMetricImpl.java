/*
 * Computes a project's total task count as the numeric total-tasks core metric. It counts the
 * project's own tasks through the task DAO and adds the stored metric value of each project that
 * the dependency graph lists as included.
 */
package com.borland.bms.teamfocus.metric.impl.project;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.dao.TaskDAO;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.metric.TotalTasksMetric;
import com.borland.bms.teamfocus.metric.impl.ProjectDependencyGraph;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TotalTasksProjectMetricImpl extends BaseProjectMetricImpl implements TotalTasksMetric {
	
	// slf4j Logger
	protected static Logger logger = LoggerFactory.getLogger(TotalTasksProjectMetricImpl.class.getName());

    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.TOTAL_TASKS;
    }

    public boolean isNumeric() {
        return true;
    }

    public String getEstimateValue(Project project) {
        // String concatenation turns the int total into its decimal text, for example 12 becomes
        // "12".
        return getTotalTasks(project) + "";
    }

    public int getTotalTasks(Project project) {
        TaskDAO taskDao = TeamFocusDAOFactory.getTaskDAO();
        int totalTasks = taskDao.getTaskCount(project.getId());

        // include total tasks from all included projects
        for (String projectId : ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId())) {
            ProjectCoreMetric pcm = getProjectCoreMetric(projectId);
            // A missing included-project metric is logged and skipped, so the total leaves that
            // project out instead of failing.
            if (pcm == null) {
                logger.error("getTotalTasks for " + project.getId() +
                	" where include project metric " + projectId + " doesn't exist");
            } else {
                // The stored value must be integer text, or parseInt throws NumberFormatException.
                totalTasks += Integer.parseInt(pcm.getValue());
            }
        }
        return totalTasks;
    }
}
