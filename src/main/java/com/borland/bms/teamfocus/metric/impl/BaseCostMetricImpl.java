/*
 * Estimates costs as Money by walking task trees with two kinds of visitor, whose per-node cost
 * rules subclasses supply through the create methods. A project estimate returns the subclass
 * override when there is one. Otherwise it sums the costs read from the task metrics of the
 * project's tasks and adds the numeric values stored in the core metric records of projects that
 * the dependency graph lists as included. A task estimate adds the cost resources reached from the
 * task to the metric costs of its child tasks. updateProjectMetric writes the amount of the
 * project estimate into a core metric record.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.DepthFirstTaskVisitor;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskNode;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseCostMetricImpl extends BaseMetricImpl
{
	private static Logger logger = LoggerFactory.getLogger(BaseCostMetricImpl.class.getName());

	/**
	 * Sums cost resources: only visit(CostResource) contributes, so tasks, task nodes and man-hour
	 * resources reached during traversal add nothing.
	 */
	abstract public class CostTaskVisitor extends DepthFirstTaskVisitor
	{
		private Money totalCost;
		private Project project;
		private Set<Project.RESOURCE_STATUS> resourceStatuses;

		public CostTaskVisitor(Project project)
		{
			// The total starts at zero in the currency whose code matches the base currency, so a
			// traversal that reaches no cost resource yields a zero Money rather than null.
			this.totalCost = new Money(Currency.getInstance(Money.getBaseCurrency().getCurrencyCode()), new BigDecimal(0));
			this.project = project;
			this.resourceStatuses = project.getResourceRollupStatusList();
		}

		/**
		 * Subclass hook giving the amount that one cost resource contributes; returning null
		 * leaves the total unchanged.
		 */
		public abstract Money getCost(CostResource costResource);

		public Money getTotalCost()
		{
			return totalCost;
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
			Money cost = getCost(costResource);
			if (null != cost)
			{
				// The sum returned by add replaces the running total; e.g. resources costing 30
				// and 20, plus one returning null, give 50.
				totalCost = totalCost.add(cost);
			}
		}

		public void visit(ManHourResource manHourResource)
		{
			// do nothing
		}
	}

	/**
	 * Sums costs read from task metrics: only visit(Task) contributes.
	 */
	abstract public class CostFromMetricsTaskVisitor extends DepthFirstTaskVisitor
	{
		private Money totalCost;
		private Project project;

		public CostFromMetricsTaskVisitor(Project project)
		{
			this.totalCost = new Money(Money.getBaseCurrency(), new BigDecimal(0));
			this.project = project;
		}

		abstract public Money getCost(TaskMetric taskMetric);

		public Money getTotalCost()
		{
			return totalCost;
		}

		public void visit(Task task)
		{
			// Tasks without a metric are skipped before getCost is called, so getCost always
			// receives a non-null metric.
			Money cost = task.getTaskMetric() == null ? null : getCost(task.getTaskMetric());
			if (null != cost)
			{
				totalCost = totalCost.add(cost);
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

	protected abstract CostTaskVisitor createTaskVisitor(Project project);
	protected abstract CostFromMetricsTaskVisitor createMetricsTaskVisitor(Project project);
	protected abstract Money getProjectOverrideCost(Project project);

	protected void checkAdditionalDependencies(Task task)
	{
		// we override this with the ability to add additional conditions
		// for the dependency graph
	}

	/**
	 * Returns null for a null project. A non-null override, including zero, is returned as it is,
	 * and nothing else is summed.
	 */
	protected Money getEstimateCost(Project project)
	{
		if (null == project)
		{
			return null;
		}

		// if the project has an override cost then return it
		Money cost = getProjectOverrideCost(project);
		if (cost != null)
		{
			return cost;
		}
		// Example: metric costs of 60 and 40 give 100. Included projects storing 25, storing no
		// value, and having no record then raise it to 125, and the missing record logs a warning.
		List<Task> childTasks = getChildTasks(project.getId(), null);
		CostFromMetricsTaskVisitor taskVisitor = createMetricsTaskVisitor(project);
		taskVisitor.traverseList(childTasks);
		cost = taskVisitor.getTotalCost();

		// query the dependency graph for any included projects
		for (String projectId : ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId()))
		{
			ProjectCoreMetric pm = this.getProjectCoreMetric(projectId);
			if (pm == null)
			{
				logger.warn("Cannot find Project core metric record for Project Id :" + projectId);
				continue;
			}
			BigDecimal val = pm.getNumericValue();
			if (null != val)
			{
				// The included project's value is wrapped in a new Money built from the amount
				// alone.
				cost = cost.add(new Money(pm.getNumericValue()));
			}
		}
		return cost;
	}

	/**
	 * Returns null for a null task.
	 */
	protected Money getEstimateCost(Task task)
	{
		if (null == task)
		{
			return null;
		}
		// The project is needed because the cost visitor's constructor reads its resource rollup
		// status list, so the task's project must be found.
		Project project = projectService.getProject(task.getProjectId());
		List<Task> childTasks = getChildTasks(task.getProjectId(), task.getTaskId());

		CostTaskVisitor taskVisitor = createTaskVisitor(project);
		// The resource visitor is handed the task itself, whereas the metric visitor below is
		// given only the list of child tasks.
		taskVisitor.traverse(task);
		taskVisitor.getTotalCost();

		CostFromMetricsTaskVisitor metricsTaskVisitor = createMetricsTaskVisitor(project);
		metricsTaskVisitor.traverseList(childTasks);
		// add the costs from the task metrics
		return taskVisitor.getTotalCost().add(metricsTaskVisitor.getTotalCost());
	}

	/**
	 * A null estimate, which comes from a null project, stores null. Otherwise only the amount is
	 * kept, without the currency.
	 */
	protected void updateProjectMetric(Project project, ProjectCoreMetric pm)
	{
		BigDecimal bd = null;
		Money m = getEstimateCost(project);
		if (null != m)
		{
			bd = m.getAmount();
		}
		pm.setNumericValue(bd);
	}

}
