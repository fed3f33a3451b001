/*
 * Estimates hour totals as BigDecimal by walking task trees with two kinds of visitor, whose
 * per-node rules subclasses supply through the create methods. A project estimate returns the
 * subclass override when there is one. Otherwise it sums the hours read from the task metrics of
 * the project's tasks and adds the numeric values stored in the core metric records of projects
 * that the dependency graph lists as included. A task estimate adds the hours of man-hour
 * resources reached from the task, filtered by the project's rollup statuses, to the metric hours
 * of its child tasks.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.DepthFirstTaskVisitor;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskNode;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for hours metrics.
 */
public abstract class BaseHoursMetricImpl extends BaseMetricImpl
{
	Logger logger = LoggerFactory.getLogger(BaseHoursMetricImpl.class.getName());
	/**
	 * Sums man-hour resources; the other visit methods add nothing.
	 */
	abstract public class HoursTaskVisitor extends DepthFirstTaskVisitor
	{
		private BigDecimal totalHours;
		private Project project;
		private Set<Project.RESOURCE_STATUS> resourceStatuses;

		public HoursTaskVisitor(Project project)
		{
			this.totalHours = new BigDecimal(0);
			this.project = project;
			// The project's rollup status list is read once here and decides which man-hour
			// resources count, so the project passed in must not be null.
			this.resourceStatuses = project.getResourceRollupStatusList();
		}

		public abstract BigDecimal getHours(ManHourResource hours);

		public BigDecimal getTotalHours()
		{
			return totalHours;
		}

		public void visit(Task task)
		{
			// do nothing
		}

		public void visit(TaskNode task)
		{
			// do nothing
		}

		public void visit(CostResource costResource)
		{
			// do nothing
		}

		public void visit(ManHourResource manHourResource)
		{
			// Resources whose status id is not in the rollup list are skipped before getHours is
			// called; e.g. with resources of 8 and 5 hours where only the first has a listed
			// status, the total is 8.
			if (resourceStatuses.contains(manHourResource.getStatusId()))
			{
				BigDecimal h = getHours(manHourResource);
				if (null != h)
				{
					totalHours = totalHours.add(h);
				}
			}
		}
	}

	/**
	 * Sums the hours read from the metric of each visited task; only visit(Task) contributes.
	 */
	abstract public class HoursFromMetricsTaskVisitor extends DepthFirstTaskVisitor
	{
		private BigDecimal totalHours;
		private Project project;

		public HoursFromMetricsTaskVisitor(Project project)
		{
			this.totalHours = new BigDecimal(0);
			this.project = project;
		}

		abstract public BigDecimal getHours(TaskMetric taskMetric);

		public BigDecimal getTotalHours()
		{
			return totalHours;
		}

		public void visit(Task task)
		{
			// The metric is not checked for null here, so getHours implementations must accept a
			// null TaskMetric; a null result adds nothing.
			BigDecimal h = getHours(task.getTaskMetric());
			if (null != h)
			{
				totalHours = totalHours.add(h);
			}
		}

		public void visit(TaskNode task)
		{
			// do nothing
		}

		public void visit(CostResource costResource)
		{
			// do nothing
		}

		public void visit(ManHourResource manHourResource)
		{
			// do nothing
		}
	}

	protected abstract HoursTaskVisitor createTaskVisitor(Project project);

	protected abstract HoursFromMetricsTaskVisitor createMetricsTaskVisitor(Project project);

	protected abstract BigDecimal getProjectOverrideHours(Project project);

	protected void checkAdditionalDependencies(Task task)
	{
		// we override this with the ability to add additional conditions
		// for the dependency graph
	}

	/**
	 * Returns null for a null project. A non-null override, even zero, is returned without summing
	 * task metrics or included projects.
	 */
	protected BigDecimal getEstimateHours(Project project)
	{
		if (null == project)
		{
			return null;
		}
		// if the project has an override hours then return it
		BigDecimal hours = getProjectOverrideHours(project);
		if (hours != null)
		{
			return hours;
		}

		List<Task> childTasks = getChildTasks(project.getId(), null);
		HoursFromMetricsTaskVisitor taskVisitor = createMetricsTaskVisitor(project);
		taskVisitor.traverseList(childTasks);
		hours = taskVisitor.getTotalHours();

		// query the dependency graph for any included projects
		for (String projectId : ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId()))
		{
			// Each included project's stored value is added. A missing record logs a warning and
			// is skipped, and a record with no value adds nothing; e.g. 12 metric hours plus
			// included values of 3 and none give 15.
			ProjectCoreMetric pm = this.getProjectCoreMetric(projectId);
			if (pm == null)
			{
				logger.warn("Unable to find the Project Core Metric record for ProjectId: " + projectId);
				continue;
			}
			BigDecimal h = pm.getNumericValue();
			if (null != h)
			{
				hours = hours.add(h);
			}
		}
		return hours;
	}

	/**
	 * Returns null for a null task. Otherwise it returns the sum of two traversals; e.g. 6
	 * resource hours reached from the task and 10 metric hours from its children give 16.
	 */
	protected BigDecimal getEstimateHours(Task task)
	{
		if (null == task)
		{
			return null;
		}

		Project project = projectService.getProject(task.getProjectId());
		List<Task> childTasks = getChildTasks(task.getProjectId(), task.getTaskId());

		HoursTaskVisitor taskVisitor = createTaskVisitor(project);
		// The resource visitor is given the task itself, while the metric visitor below gets only
		// the list of child tasks.
		taskVisitor.traverse(task);

		HoursFromMetricsTaskVisitor metricsTaskVisitor =
				createMetricsTaskVisitor(project);
		metricsTaskVisitor.traverseList(childTasks);
		// add the hours from the task metrics
		return taskVisitor.getTotalHours().add(metricsTaskVisitor.getTotalHours());
	}

	/**
	 * Stores the project estimate as it is, including null when the project is null.
	 */
	protected void updateProjectMetric(Project project, ProjectCoreMetric pm)
	{
		pm.setNumericValue(getEstimateHours(project));
	}

}
