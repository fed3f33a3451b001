/*
 * Estimates labor cost as Money by walking task trees with two kinds of visitor, whose per-node
 * rules subclasses supply through the create methods. A project estimate sums the labor cost read
 * from the task metrics of the project's tasks and adds the numeric values stored in the core
 * metric records of projects that the dependency graph lists as included; no override hook is
 * consulted. A task estimate adds the labor cost of man-hour resources reached from the task,
 * filtered by the project's rollup statuses, to the metric labor cost of its child tasks.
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
import java.util.List;
import java.util.Set;

/**
 * Base class for labor cost metrics.
 */
public abstract class BaseLaborCostMetricImpl extends BaseMetricImpl
{
	/**
	 * Sums the labor cost of man-hour resources; cost resources, tasks and task nodes add nothing.
	 */
	abstract public class LaborCostTaskVisitor extends DepthFirstTaskVisitor
	{
		private Money totalLaborCost;
		private Project project;
		private Set<Project.RESOURCE_STATUS> resourceStatuses;

		public LaborCostTaskVisitor(Project project)
		{
			// The total starts at zero in the base currency, so a traversal that reaches no
			// counted resource yields zero, not null.
			this.totalLaborCost = new Money(Money.getBaseCurrency(), new BigDecimal(0));
			this.project = project;
			// The status list is read once per visitor, and because project is dereferenced here,
			// the project passed in must not be null.
			this.resourceStatuses = project.getResourceRollupStatusList();
		}

		public abstract Money getLaborCost(ManHourResource hours);

		public Money getTotalLaborCost()
		{
			return totalLaborCost;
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
			// Only resources whose status id appears in the project's rollup list count; e.g.
			// resources costing 200 and 150 where only the second has a listed status give 150.
			if (resourceStatuses.contains(manHourResource.getStatusId()))
			{
				Money l = getLaborCost(manHourResource);
				if (null != l)
				{
					totalLaborCost = totalLaborCost.add(l);
				}
			}
		}
	}

	abstract public class LaborCostFromMetricsTaskVisitor extends DepthFirstTaskVisitor
	{
		private Money totalLaborCost;
		private Project project;

		public LaborCostFromMetricsTaskVisitor(Project project)
		{
			this.totalLaborCost = new Money(Money.getBaseCurrency(), new BigDecimal(0));
			this.project = project;
		}

		/**
		 * Receives the visited task's metric without a null check, so implementations must handle
		 * a null TaskMetric; returning null adds nothing.
		 */
		abstract public Money getLaborCost(TaskMetric taskMetric);

		public Money getTotalLaborCost()
		{
			return totalLaborCost;
		}

		public void visit(Task task)
		{
			Money l = getLaborCost(task.getTaskMetric());
			if (null != l)
			{
				totalLaborCost = totalLaborCost.add(l);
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

	protected abstract LaborCostTaskVisitor createTaskVisitor(Project project);

	protected abstract LaborCostFromMetricsTaskVisitor createMetricsTaskVisitor(Project project);

	protected void checkAdditionalDependencies(Task task)
	{
		// we override this with the ability to add additional conditions
		// for the dependency graph
	}

	/**
	 * Returns null for a null project.
	 */
	protected Money getEstimateLaborCost(Project project)
	{
		if (null == project)
		{
			return null;
		}

		List<Task> childTasks = getChildTasks(project.getId(), null);
		LaborCostFromMetricsTaskVisitor taskVisitor = createMetricsTaskVisitor(project);
		taskVisitor.traverseList(childTasks);
		Money laborCost = taskVisitor.getTotalLaborCost();
		// query the dependency graph for any included projects
		for (String projectId : ProjectDependencyGraph.getInstance().getIncludedProjects(project.getId()))
		{
			// Included projects that have no core metric record or no stored value are skipped
			// without logging; e.g. 500 from task metrics plus included values of 120 and none
			// give 620.
			ProjectCoreMetric pm = this.getProjectCoreMetric(projectId);
			if (pm != null && pm.getNumericValue() != null)
			{
				// The stored amount is wrapped in a new Money built from the amount alone.
				laborCost = laborCost.add(new Money(pm.getNumericValue()));
			}
		}
		return laborCost;
	}

	/**
	 * Returns null for a null task. Otherwise it returns the labor cost of resources reached from
	 * the task plus the metric labor cost of its child tasks.
	 */
	protected Money getEstimateLaborCost(Task task)
	{
		if (null == task)
		{
			return null;
		}
		Project project = projectService.getProject(task.getProjectId());
		List<Task> childTasks = getChildTasks(task.getProjectId(), task.getTaskId());

		// The task itself goes to the resource visitor, while only its list of child tasks goes to
		// the metric visitor.
		LaborCostTaskVisitor taskVisitor = createTaskVisitor(project);
		taskVisitor.traverse(task);
		Money laborCost = taskVisitor.getTotalLaborCost();

		LaborCostFromMetricsTaskVisitor metricsTaskVisitor =
				createMetricsTaskVisitor(project);
		metricsTaskVisitor.traverseList(childTasks);
		// add the labor cost from the task metrics
		return laborCost.add(metricsTaskVisitor.getTotalLaborCost());
	}

	/**
	 * A null estimate, which comes from a null project, stores null. Otherwise only the amount is
	 * stored, without the currency.
	 */
	protected void updateProjectMetric(Project project, ProjectCoreMetric pm)
	{
		BigDecimal bd = null;
		Money m = getEstimateLaborCost(project);
		if (null != m)
		{
			bd = m.getAmount();
		}
		pm.setNumericValue(bd);
	}
}
