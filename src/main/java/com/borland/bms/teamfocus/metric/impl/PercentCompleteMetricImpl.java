/*
 * Works out a percent-complete value for tasks and projects, choosing the formula from each one's
 * percentage model. Computed divides spent hours by planned hours and multiplies by 100. Averaged
 * divides summed percentages by the resource count. Weighted divides a weighted top total by a
 * bottom total and multiplies by 100. Any other model returns the stored percentage. A task result
 * combines a visitor run over the task itself with a second visitor run over its child tasks. A
 * project result runs one visitor over the tasks fetched with a null parent id. Stored values are
 * read back through the core metric and task metric lookups.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.PercentageCompletionMetric;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;
import java.util.List;

public class PercentCompleteMetricImpl extends BasePercentCompleteMetricImpl implements PercentageCompletionMetric
{
    public PercentCompleteMetricImpl() {
    }

    /**
     * Marks the values this metric produces as the project percent core data type.
     */
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() { return CoreData.CORE_DATA_TYPE.PROJECT_PERCENT; }

    /**
     * Recomputes the estimate through the same model dispatch as getEstimatePercentageCompletion
     * and writes it onto the task metric. It returns whatever isModified reports for the old and
     * new values. The task must already have a task metric, since getTaskMetric() is dereferenced
     * directly.
     */
    protected boolean updateTaskMetric(Task task) {
        BigDecimal oldValue = task.getTaskMetric().getPercentage();
        BigDecimal newValue = getEstimatePercentageCompletion(task);
        task.getTaskMetric().setPercentage(newValue);
        return isModified(oldValue, newValue);
    }

    /**
     * Returns the numeric value of the project's core metric, the same lookup
     * getProjectPercentageCompletion uses. The result is null when the project id is null or no
     * metric exists.
     */
    public BigDecimal getPlannedHours(String projectId) {
        if(projectId == null)
            return null;
        else {
            ProjectCoreMetric pm = getProjectCoreMetric(projectId);
            return pm == null ? null : pm.getNumericValue();
        }
    }

    /**
     * The early null return needs both ids to be null; with only one null, the task metric lookup
     * still runs with it.
     */
    public BigDecimal getPlannedHours(String projectId, String taskId) {
        if(projectId == null && taskId == null)
            return null;
        else {
            TaskMetric tm = getTaskMetric(projectId, taskId);
            return tm == null ? null : tm.getPlannedManHours();
        }
    }

    /**
     * Empty override, so no extra dependencies are checked for a task by this metric.
     */
    protected void checkAdditionalDependencies(Task task) {
    }

    /**
     * Reads the stored project value without recomputing it, and returns null when no core metric
     * is found.
     */
    public BigDecimal getProjectPercentageCompletion(String projectId)
    {
        ProjectCoreMetric pcm = getProjectCoreMetric(projectId);
        if(null != pcm)
            return pcm.getNumericValue();
        else
            return null;
    }

    /**
     * Returns the percentage already stored on the task metric, not a fresh estimate.
     */
    public BigDecimal getPercentageCompletion(String projectId, String taskId)
    {
        TaskMetric tm = getTaskMetric(projectId, taskId);
        if(null != tm)
            return tm.getPercentage();
        else
            return null;
    }

    /**
     * Same dispatch as the estimate, but the userId is passed through so the child tasks are
     * traversed with the user-scoped visitor instead of the metrics-based one.
     */
    public BigDecimal getMyPercentageCompletion(Task task, String userId)
    {
        return getEstimatePercentageCompletion(task, userId);
    }

    public BigDecimal getEstimatePercentageCompletion(Task task)
    {
        return getEstimatePercentageCompletion(task, null);
    }

    /**
     * A null task gives null, but a task without a metric gives ZERO. The model enum is compared
     * by identity, so a null model falls through to the task's own stored percentage.
     */
    private BigDecimal getEstimatePercentageCompletion(Task task, String userId)
    {
        if(null == task)
            return null;
        if(task.getTaskMetric() == null)
            return BigDecimal.ZERO;
        if(task.getPercentageModel() == Task.PERCENTAGE_MODEL.Computed)
            return calculateComputedPercentage(task, userId);
        else
        if(task.getPercentageModel() == Task.PERCENTAGE_MODEL.Averaged)
            return calculateAveragedPercentage(task, userId);
        else
        if(task.getPercentageModel() == Task.PERCENTAGE_MODEL.Weighted)
            return calucateWeightedPercentage(task, userId);
        else
            return task.getPercentage();
    }

    /**
     * Project-level Computed model: the metrics-based visitor walks the tasks fetched with a null
     * parent id, and its planned and spent totals drive the ratio.
     */
    protected BigDecimal calculateComputedPercentage(Project project)
    {
        if(project == null)
            return null;
        List<Task> childTasks = getChildTasks(project.getId(), null);
        BasePercentCompleteMetricImpl.PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createCalPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);
        BigDecimal plannedHours = childTaskVisitor.getPlannedHours();
        BigDecimal spentHours = childTaskVisitor.getSpentHours();
        // Returns ZERO when the planned total is zero. The quotient keeps scale 10 and is
        // multiplied by new BigDecimal(100D), which is 100 at scale 0.
        if(plannedHours.floatValue() == 0.0F)
            return BigDecimal.ZERO;
        else
            return spentHours.divide(plannedHours, 10, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100D));
    }

    /**
     * Task-level Computed model: the hours from the task itself and from its direct child list are
     * added before dividing.
     */
    protected BigDecimal calculateComputedPercentage(Task task, String userId)
    {
        if(null == task)
            return null;
        Project project = projectService.getProject(task.getProjectId());
        // The visitor over the task itself is always the user-scoped kind, even when userId is
        // null; only the child visitor switches kinds.
        BasePercentCompleteMetricImpl.PercentageCompleteTaskVisitor taskVisitor = createCalPercentageCompleteTaskVisitor(project, userId);
        taskVisitor.traverse(task);
        List<Task> childTasks = getChildTasks(task.getProjectId(), task.getTaskId());
        BigDecimal plannedHours;
        BigDecimal spentHours;
        // With a user, the children are summed by another user-scoped visitor; without one, the
        // metrics-based visitor supplies the child totals.
        if(userId != null)
        {
            BasePercentCompleteMetricImpl.PercentageCompleteTaskVisitor childTaskVisitor = createCalPercentageCompleteTaskVisitor(project, userId);
            childTaskVisitor.traverseList(childTasks);
            plannedHours = taskVisitor.getPlannedHours().add(childTaskVisitor.getPlannedHours());
            spentHours = taskVisitor.getSpentHours().add(childTaskVisitor.getSpentHours());
        } else
        {
            BasePercentCompleteMetricImpl.PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createCalPercentageCompleteFromMetricsTaskVisitor(project);
            childTaskVisitor.traverseList(childTasks);
            plannedHours = taskVisitor.getPlannedHours().add(childTaskVisitor.getPlannedHours());
            spentHours = taskVisitor.getSpentHours().add(childTaskVisitor.getSpentHours());
        }
        // A float check is used here, so a planned total whose float value is exactly zero gives
        // zero instead of dividing by zero. Example: 6 spent of 8 planned gives 0.75 at scale 10
        // with half-up rounding, which becomes 75 after multiplying by 100.
        if(plannedHours.floatValue() == 0.0F)
            return BigDecimal.ZERO;
        else
            return spentHours.divide(plannedHours, 10, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100D));
    }

    /**
     * Project-level Averaged model: the summed percentage is divided by the resource count at
     * scale 10 half-up, with no multiplication by 100.
     */
    protected BigDecimal calculateAveragedPercentage(Project project)
    {
        if(project == null)
            return null;
        List<Task> childTasks = getChildTasks(project.getId(), null);
        BasePercentCompleteMetricImpl.PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createAvgPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);
        int numChildResources = childTaskVisitor.getNumResources();
        BigDecimal childTaskTotalPercent = new BigDecimal(0);
        // Zero resources or a null total leaves the result at zero and avoids dividing by zero.
        if(numChildResources > 0 && childTaskVisitor.getTotalPercentComplete() != null)
            childTaskTotalPercent = childTaskVisitor.getTotalPercentComplete().divide(BigDecimal.valueOf(numChildResources), 10, BigDecimal.ROUND_HALF_UP);
        return childTaskTotalPercent;
    }

    /**
     * The task's own average and its children's average are computed separately and then merged by
     * the rules below.
     */
    protected BigDecimal calculateAveragedPercentage(Task task, String userId)
    {
        if(null == task)
            return null;
        Project project = projectService.getProject(task.getProjectId());
        List<Task> childTasks = getChildTasks(task.getProjectId(), task.getTaskId());
        BasePercentCompleteMetricImpl.PercentageCompleteTaskVisitor taskVisitor = createAvgPercentageCompleteTaskVisitor(project, userId);
        taskVisitor.traverse(task);
        int numResources = taskVisitor.getNumResources();
        BigDecimal taskTotalPercent = new BigDecimal(0);
        // For example, a total of 150 over 3 resources gives 50.0000000000.
        if(numResources > 0 && taskVisitor.getTotalPercentComplete() != null)
            taskTotalPercent = taskVisitor.getTotalPercentComplete().divide(BigDecimal.valueOf(numResources), 10, BigDecimal.ROUND_HALF_UP);
        int numChildResources;
        BigDecimal childTaskTotalPercent;
        if(userId != null)
        {
            BasePercentCompleteMetricImpl.PercentageCompleteTaskVisitor childTaskVisitor = createAvgPercentageCompleteTaskVisitor(project, userId);
            childTaskVisitor.traverseList(childTasks);
            numChildResources = childTaskVisitor.getNumResources();
            childTaskTotalPercent = new BigDecimal(0);
            if(numChildResources > 0 && childTaskVisitor.getTotalPercentComplete() != null)
                childTaskTotalPercent = childTaskVisitor.getTotalPercentComplete().divide(BigDecimal.valueOf(numChildResources), 10, BigDecimal.ROUND_HALF_UP);
            // A zero part counts as missing rather than as 0 percent. If the task part is zero,
            // the child part is returned alone. If the child part is zero, the task part is
            // returned alone. If both are nonzero, the two are averaged: 50 and 80 give 65.
            if(taskTotalPercent.compareTo(BigDecimal.ZERO) == 0)
            {
                if(childTaskTotalPercent.compareTo(BigDecimal.ZERO) == 0)
                    return new BigDecimal(0);
                else
                    return childTaskTotalPercent;
            }
            if(childTaskTotalPercent.compareTo(BigDecimal.ZERO) == 0)
                return taskTotalPercent;
            else
                return taskTotalPercent.add(childTaskTotalPercent).divide(BigDecimal.valueOf(2L), 10, BigDecimal.ROUND_HALF_UP);
        }
        // With no user, the child average comes from the metrics-based visitor, and the same
        // zero-means-missing merge follows.
        BasePercentCompleteMetricImpl.PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createAvgPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);
        numChildResources = childTaskVisitor.getNumResources();
        childTaskTotalPercent = new BigDecimal(0);
        if(numChildResources > 0 && childTaskVisitor.getTotalPercentComplete() != null)
            childTaskTotalPercent = childTaskVisitor.getTotalPercentComplete().divide(BigDecimal.valueOf(numChildResources), 10, BigDecimal.ROUND_HALF_UP);
        if(taskTotalPercent.compareTo(BigDecimal.ZERO) == 0)
        {
            if(childTaskTotalPercent.compareTo(BigDecimal.ZERO) == 0)
                return new BigDecimal(0);
            else
                return childTaskTotalPercent;
        }
        if(childTaskTotalPercent.compareTo(BigDecimal.ZERO) == 0)
            return taskTotalPercent;
        else
            return taskTotalPercent.add(childTaskTotalPercent).divide(BigDecimal.valueOf(2L), 10, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Project-level Weighted model: the top and bottom totals come from the metrics-based visitor
     * over the tasks with a null parent id.
     */
    protected BigDecimal calucateWeightedPercentage(Project project)
    {
        List<Task> childTasks = getChildTasks(project.getId(), null);
        BasePercentCompleteMetricImpl.PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createAvgWeightPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);
        BigDecimal weightedTopTotal = childTaskVisitor.getWeightedTopTotal();
        BigDecimal weightedBottomTotal = childTaskVisitor.getWeightedBottomTotal();
        // A zero bottom total returns zero. Otherwise the quotient at scale 10 is multiplied by
        // BigDecimal.valueOf(100D), which is 100.0 at scale 1, so the result carries scale 11.
        if(weightedBottomTotal.compareTo(BigDecimal.ZERO) != 0)
            return weightedTopTotal.divide(weightedBottomTotal, 10, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100D));
        else
            return new BigDecimal(0);
    }

    /**
     * Task-level Weighted model: the task's own totals and its children's totals are added before
     * the single division. For example, task totals 3 over 4 plus child totals 1 over 4 give 4
     * over 8, which yields 50.
     */
    protected BigDecimal calucateWeightedPercentage(Task task, String userId)
    {
        if(null == task)
            return null;
        Project project = projectService.getProject(task.getProjectId());
        List<Task> childTasks = getChildTasks(task.getProjectId(), task.getTaskId());
        BasePercentCompleteMetricImpl.PercentageCompleteTaskVisitor taskVisitor = createAvgWeightPercentageCompleteTaskVisitor(project, userId);
        taskVisitor.traverse(task);
        BigDecimal weightedTopTotal = taskVisitor.getWeightedTopTotal();
        BigDecimal weightedBottomTotal = taskVisitor.getWeightedBottomTotal();
        BigDecimal mweightedTopTotal;
        BigDecimal mweightedBottomTotal;
        // The user branch uses the user-scoped visitor for the children; otherwise the
        // metrics-based visitor supplies the child totals.
        if(userId != null)
        {
            BasePercentCompleteMetricImpl.PercentageCompleteTaskVisitor childTaskVisitor = createAvgWeightPercentageCompleteTaskVisitor(project, userId);
            childTaskVisitor.traverseList(childTasks);
            mweightedTopTotal = weightedTopTotal.add(childTaskVisitor.getWeightedTopTotal());
            mweightedBottomTotal = weightedBottomTotal.add(childTaskVisitor.getWeightedBottomTotal());
            if(mweightedBottomTotal.compareTo(BigDecimal.ZERO) != 0)
                return mweightedTopTotal.divide(mweightedBottomTotal, 10, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100D));
            else
                return new BigDecimal(0);
        }
        BasePercentCompleteMetricImpl.PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createAvgWeightPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);
        mweightedTopTotal = weightedTopTotal.add(childTaskVisitor.getWeightedTopTotal());
        mweightedBottomTotal = weightedBottomTotal.add(childTaskVisitor.getWeightedBottomTotal());
        if(mweightedBottomTotal.compareTo(BigDecimal.ZERO) != 0)
            return mweightedTopTotal.divide(mweightedBottomTotal, 10, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100D));
        else
            return new BigDecimal(0);
    }

    /**
     * The project's model is held as a string and matched against each enum constant's toString. A
     * null or unmatched model returns the project's stored percentage.
     */
    public BigDecimal getEstimatePercentageCompletion(Project project)
    {
        if(project == null)
            return null;
        if(Project.PERCENTAGE_MODEL.Computed.toString().equals(project.getPercentageModel()))
            return calculateComputedPercentage(project);
        if(Project.PERCENTAGE_MODEL.Averaged.toString().equals(project.getPercentageModel()))
            return calculateAveragedPercentage(project);
        if(Project.PERCENTAGE_MODEL.Weighted.toString().equals(project.getPercentageModel()))
            return calucateWeightedPercentage(project);
        else
            return project.getPercentage();
    }
}
