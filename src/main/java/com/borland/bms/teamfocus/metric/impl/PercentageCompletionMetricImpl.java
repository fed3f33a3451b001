/*
 * Computes percent complete for tasks and projects under the model each one names: Computed
 * divides spent by planned hours, Averaged takes the mean of per-resource percents, and Weighted
 * weights per-resource percents by planned hours; any other model returns the stored percentage.
 * Task estimates can be limited to one user by matching resource user ids, and the Computed and
 * Weighted task paths walk subtasks through getChildTasks. Project estimates walk every task of
 * the project with visitors from the inherited create...Visitor factories.
 * getResourcePercentComplete is the per-resource rule that the averaged and weighted paths share.
 */
package com.borland.bms.teamfocus.metric.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.ppm.coredata.CoreData;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.ppm.project.ProjectCoreMetric;
import com.borland.bms.teamfocus.metric.PercentageCompletionMetric;
import com.borland.bms.teamfocus.task.IndividualManHourResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public class PercentageCompletionMetricImpl extends BasePercentCompleteMetricImpl implements PercentageCompletionMetric {
    @Override
    public CoreData.CORE_DATA_TYPE getCoreDataType() {
        return CoreData.CORE_DATA_TYPE.PROJECT_PERCENT;
    }

    @Override
    protected void updateProjectMetric(Project project, ProjectCoreMetric pm) {
        // Project percentage is not written by the metric update here; it is only estimated on
        // demand through getEstimatePercentageCompletion.
        return;
    }

    @Override
    protected boolean updateTaskMetric(Task task) {
        // calculate the data
        BigDecimal oldValue = task.getTaskMetric().getPercentage();


        BigDecimal newValue = getEstimatePercentageCompletion(task);
        task.getTaskMetric().setPercentage(newValue);

        // The estimate is written to the task metric before the comparison, so the task holds the
        // new value even when the result is false.
        return isModified(oldValue, newValue);
    }

    @Override
    protected void checkAdditionalDependencies(Task task) {
    }

    @Override
    public BigDecimal getProjectPercentageCompletion(String projectId) {
        ProjectCoreMetric pcm = getProjectCoreMetric(projectId);

        // Returns null when no core metric is stored for the project.
        return ((null != pcm) ? pcm.getNumericValue() : null);
    }

    @Override
    public BigDecimal getPercentageCompletion(String projectId, String taskId) {
        TaskMetric tm = getTaskMetric(projectId, taskId);

        return (null != tm) ? tm.getPercentage() : null;
    }

    @Override
    public BigDecimal getMyPercentageCompletion(Task task, String userId) {
        // The user id limits the estimate to that user's hours and resources.
        return getEstimatePercentageCompletion(task, userId);
    }

    @Override
    public BigDecimal getEstimatePercentageCompletion(Task task) {
        // A null user id lets every resource of the task count.
        return getEstimatePercentageCompletion(task, null);
    }

    @Override
    public BigDecimal getEstimatePercentageCompletion(Project project) {
        if (project == null) {
            return null;
        }
        return getEstimatePercentageCompletion(project.getId());
    }

    public BigDecimal getEstimatePercentageCompletion(String projectId) {
        // Returns null for an unknown project id.
        Project project = projectService.getProject(projectId);

        if (project == null) {
            return null;
        }

        // The project model is a String matched against the enum names. A null or unmatched model
        // falls through to the project's stored percentage.
        if (Project.PERCENTAGE_MODEL.Computed.toString().equals(project.getPercentageModel())) {
            return calculateComputedPercentage(project);
        }
        else if (Project.PERCENTAGE_MODEL.Averaged.toString().equals(project.getPercentageModel())) {
            return calculateAveragedPercentage(project);
        }
        else if (Project.PERCENTAGE_MODEL.Weighted.toString().equals(project.getPercentageModel())) {
            return calucateWeightedPercentage(project);
        }
        else {
            return project.getPercentage();
        }
    }

    /******************************************************************************
     private methods
     ******************************************************************************/

    /**
     * Gets the estimate completion of a task, optionally restricted to one user.
     *
     * @param task the task
     * @param userId the user to restrict to, or null for all resources
     * @return The EstimatePercentageCompletion value
     */
    private BigDecimal getEstimatePercentageCompletion(Task task, String userId) {
        if (null == task) {
            return null;
        }

        // A task without a metric gives zero rather than null, even before its model is checked.
        if (task.getTaskMetric() == null) {
            return BigDecimal.ZERO;
        }

        // Pick the calculation by the task's percentage completion model
        if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Computed) {
            return calculateComputedPercentage(task, userId);
        }
        else if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Averaged) {
            return calculateAveragedPercentage(task, userId);
        }
        else if (task.getPercentageModel() == Task.PERCENTAGE_MODEL.Weighted) {
            return calucateWeightedPercentage(task, userId);
        }
        else {
            // Any other model, null included, returns the percentage stored on the task.
            return task.getPercentage();
        }
    }

    /********************************************************************************
     computed methods
     ********************************************************************************/

    /**
     * Spent hours as a percentage of planned hours over all tasks of the project.
     *
     * @param project the project
     * @return The ComputedPercentage value
     */
    protected BigDecimal calculateComputedPercentage(Project project) {
        if (project == null) {
            return null;
        }

        List<Task> childTasks = getChildTasks(project.getId(), null/*all tasks*/);
        PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createCalPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);

        BigDecimal plannedHours = childTaskVisitor.getPlannedHours();
        BigDecimal spentHours = childTaskVisitor.getSpentHours();

        // Zero planned hours returns zero, so the division below cannot fail.
        if (plannedHours.floatValue() == 0) {
            return BigDecimal.ZERO;
        }

        // Result is not capped: spent 30 and planned 120 give 0.2500000000 × 100 = 25, while spent
        // 150 and planned 100 give 150.
        return spentHours.divide(plannedHours, 10, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
    }

    /**
     * Spent hours as a percentage of planned hours for a task.
     *
     * @param task the task
     * @param userId the user to restrict to, or null for all resources
     * @return The ComputedPercentage value
     */
    private BigDecimal calculateComputedPercentage(Task task, String userId) {
        BigDecimal[] plannedAndSpent = calucatePlannedAndSpent(task, userId);
        BigDecimal plannedHours = plannedAndSpent[0];
        BigDecimal spentHours = plannedAndSpent[1];

        // Planned hours can be null only when no user is given, because the task-metric value is
        // then read directly.
        if (plannedHours == null || plannedHours.floatValue() == 0) {
            return BigDecimal.ZERO;
        }

        return spentHours.divide(plannedHours, 10, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal(100));
    }

    /**
     * Returns {planned, spent}. With no user it reads the task metric's totals and does not
     * recurse. With a user it adds the results of every child task from getChildTasks to this
     * task's matching resources. Those results are never null, because each sum starts at zero and
     * null hours count as zero. The user branch reads no task metric.
     */
    private BigDecimal[] calucatePlannedAndSpent(Task task, String userId) {
        BigDecimal plannedHours = BigDecimal.ZERO;
        BigDecimal spentHours = BigDecimal.ZERO;
        BigDecimal[] retVal = new BigDecimal[2];

        if (userId == null) {
            // Just get the task metric values
            plannedHours = task.getTaskMetric().getPlannedManHours();
            // Either value can be null here. Only planned is checked by the caller, so a null
            // spent counts as zero.
            spentHours = task.getTaskMetric().getSpentManHours() != null ? task.getTaskMetric().getSpentManHours() : BigDecimal.ZERO;
        }
        else {
            // More difficult. Get sum down the tree
            List<Task> allChildTasks = getChildTasks(task.getProjectId(), task.getTaskId());

            for (Task t : allChildTasks) {
                // Child calls keep the same non-null user, so they always take the user branch.
                BigDecimal[] plannedAndSpent = calucatePlannedAndSpent(t, userId);
                plannedHours = plannedHours.add(plannedAndSpent[0]);
                spentHours = spentHours.add(plannedAndSpent[1]);
            }

            // Now add this task's own resources
            Set<ManHourResource> mhrSet = task.getManHourResources();
            for (ManHourResource mhr : mhrSet) {
                // Team and cost-center resources enter this branch whatever their user id. A
                // direct resource enters only when its user id equals the given one.
                if (mhr.isAllTeamMembers() || mhr.isAllCostCenterResources() || userId.equals(mhr.getUserId())) {
                    // A resource that stands for a whole team or cost center contributes only the
                    // individual entries that belong to that user.
                    if (!mhr.isAllTeamMembers() && !mhr.isAllCostCenterResources()) {
                        // Direct resource of this user: its own hours are added, and null hours
                        // count as zero.
                        plannedHours = plannedHours.add(mhr.getPlannedHours() != null ? mhr.getPlannedHours() : BigDecimal.ZERO);
                        spentHours = spentHours.add(mhr.getSpentHours() != null ? mhr.getSpentHours() : BigDecimal.ZERO);
                    }
                    else {
                        Set<IndividualManHourResource> imhrSet = mhr.getIndividualManHourResourceSet();
                        // A group can add hours for several entries. If it has entries for u1 (10
                        // planned, 4 spent) and u2, only 10 and 4 are added for u1.
                        for (IndividualManHourResource imhr : imhrSet) {
                            if (userId.equals(imhr.getUserId())) {
                                plannedHours = plannedHours.add(imhr.getPlannedHours() != null ? imhr.getPlannedHours() : BigDecimal.ZERO);
                                spentHours = spentHours.add(imhr.getSpentHours() != null ? imhr.getSpentHours() : BigDecimal.ZERO);
                            }
                        }
                    }
                }
            }
        }

        // Index 0 holds planned hours and index 1 holds spent hours; calculateComputedPercentage
        // reads them in that order.
        retVal[0] = plannedHours;
        retVal[1] = spentHours;

        return retVal;
    }


    /********************************************************************************
     averaged
     ********************************************************************************/

    /**
     * Average percent complete over all resources of the project's tasks.
     *
     * @param project the project
     * @return The AveragedPercentage value
     */
    protected BigDecimal calculateAveragedPercentage(Project project) {
        if (project == null) {
            return null;
        }

        // A null task id asks getChildTasks for every task of the project.
        List<Task> childTasks = getChildTasks(project.getId(), null/*taskId*/);
        PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createAvgPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);

        int numChildResources = childTaskVisitor.getNumResources();

        BigDecimal childTaskTotalPercent = new BigDecimal(0);

        // The visitor's summed percent is divided by its resource count, so two resources at 100
        // and 50 give 75.0000000000. With no resources or a null total, the result stays zero.
        if ((numChildResources > 0) && (childTaskVisitor.getTotalPercentComplete() != null)) {
            childTaskTotalPercent = childTaskVisitor.getTotalPercentComplete().divide
                    (BigDecimal.valueOf(numChildResources), 10, BigDecimal.ROUND_HALF_UP);
        }

        return childTaskTotalPercent;
    }

    /**
     * Average percent complete over the resources of a task.
     *
     * @param task the task
     * @param userId the user to restrict to, or null for all resources
     * @return The AveragedPercentage value
     */
    private BigDecimal calculateAveragedPercentage(Task task, String userId) {
        // Only this task's own resources count here; subtasks are not visited, unlike the weighted
        // and user-limited computed paths. Each matching direct resource counts once, and so does
        // each matching individual entry inside a team or cost-center resource.
        int numResources = 0;
        BigDecimal totalResourcePercent = BigDecimal.ZERO;
        Set<ManHourResource> mhrSet = task.getManHourResources();

        for (ManHourResource mhr : mhrSet) {
            if (!mhr.isAllTeamMembers() && !mhr.isAllCostCenterResources()) {
                if (userId == null || userId != null && userId.equals(mhr.getUserId())) {
                    numResources++;
                    totalResourcePercent = totalResourcePercent.add(getResourcePercentComplete
                            (mhr.getPlannedHours(), mhr.getSpentHours(), mhr.getPercentage()));
                }
            }
            else {
                Set<IndividualManHourResource> imhrSet = mhr.getIndividualManHourResourceSet();

                for (IndividualManHourResource imhr : imhrSet) {
                    if (userId == null || userId != null && userId.equals(imhr.getUserId())) {
                        numResources++;
                        // Individual entries use their own hours but the group resource's
                        // percentage setting.
                        totalResourcePercent = totalResourcePercent.add(getResourcePercentComplete
                                (imhr.getPlannedHours(), imhr.getSpentHours(), mhr.getPercentage()));
                    }
                }
            }
        }

        // Resources at 100, 50 and 0 give 150 / 3 = 50.0000000000.
        if (numResources > 0) {
            return totalResourcePercent.divide(BigDecimal.valueOf(numResources), 10, BigDecimal.ROUND_HALF_UP);
        }
        else {
            // No matching resource, including an empty resource set, gives zero.
            return BigDecimal.ZERO;
        }
    }

    /********************************************************************************
     weighted
     ********************************************************************************/

    /**
     * Percent complete of the project's tasks, weighted by planned hours.
     *
     * @param project the project
     * @return The WeightedPercentage value
     */
    protected BigDecimal calucateWeightedPercentage(Project project) {
        List<Task> childTasks = getChildTasks(project.getId(), null/*taskId*/);
        // The visitor sums, over all project tasks, each resource's percent fraction times its
        // planned hours (top) and the planned hours alone (bottom).
        PercentageCompleteFromMetricsTaskVisitor childTaskVisitor = createAvgWeightPercentageCompleteFromMetricsTaskVisitor(project);
        childTaskVisitor.traverseList(childTasks);

        // calculate weighted top
        BigDecimal weightedTopTotal = childTaskVisitor.getWeightedTopTotal();

        // calculate weighted bottom
        BigDecimal weightedBottomTotal = childTaskVisitor.getWeightedBottomTotal();

        // calculate weighted percentage
        if (weightedBottomTotal.compareTo(BigDecimal.ZERO) != 0) {
            // Top 60 over bottom 100 gives 0.6 × 100 = 60. A zero bottom, meaning no planned
            // hours, gives zero.
            return weightedTopTotal.divide(weightedBottomTotal, 10, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100.0));
        }
        else {
            return new BigDecimal(0);
        }
    }

    /**
     * Percent complete of a task and its subtasks, weighted by planned hours.
     *
     * @param task the task
     * @param userId the user to restrict to, or null for all resources
     * @return The WeightedPercentage value
     */
    private BigDecimal calucateWeightedPercentage(Task task, String userId) {
        // Totals come from this task and, recursively, its subtasks, whether or not a user is
        // given.
        BigDecimal[] topAndBottom = calucateTopandBottom(task, userId);
        BigDecimal weightedTopTotal = topAndBottom[0];
        BigDecimal weightedBottomTotal = topAndBottom[1];

        // calculate weighted percentage
        if (weightedBottomTotal.compareTo(BigDecimal.ZERO) != 0) {
            return weightedTopTotal.divide(weightedBottomTotal, 10, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100.0));
        }
        else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Returns {top, bottom}: top sums each matching resource's percent / 100 × planned hours, and
     * bottom sums the planned hours, over this task and every child returned by getChildTasks.
     */
    private BigDecimal[] calucateTopandBottom(Task task, String userId) {
        // Calculate from this node down
        BigDecimal weightedTopTotal = BigDecimal.ZERO;    // W(wp) of all resources
        BigDecimal weightedBottomTotal = BigDecimal.ZERO; // W(W) of all resources
        BigDecimal[] retVal = new BigDecimal[2];

        // Get all children and continue to recurse
        List<Task> allChildTasks = getChildTasks(task.getProjectId(), task.getTaskId());

        for (Task t : allChildTasks) {
            BigDecimal[] topAndBottom = calucateTopandBottom(t, userId);
            weightedTopTotal = weightedTopTotal.add(topAndBottom[0]);
            weightedBottomTotal = weightedBottomTotal.add(topAndBottom[1]);
        }

        // Now process this task's own resources
        Set<ManHourResource> mhrSet = task.getManHourResources();

        for (ManHourResource mhr : mhrSet) {
            if (!mhr.isAllTeamMembers() && !mhr.isAllCostCenterResources()) {
                // an individual resource, not team. Maybe matches userId
                if (userId == null || userId != null && userId.equals(mhr.getUserId())) {
                    // Null planned hours give a zero weight, so that resource adds nothing to
                    // either total.
                    BigDecimal pmh = mhr.getPlannedHours() == null ? BigDecimal.ZERO : mhr.getPlannedHours();
                    // Planned 40 at 50 percent adds 0.5 × 40 = 20 to the top and 40 to the bottom.
                    weightedTopTotal = weightedTopTotal.add
                            (getResourcePercentComplete
                                    (mhr.getPlannedHours(),
                                            mhr.getSpentHours(), mhr.getPercentage()).
                                    divide(BigDecimal.valueOf(100.0), 10, BigDecimal.ROUND_HALF_UP).multiply(pmh));
                    weightedBottomTotal = weightedBottomTotal.add(pmh);
                }
            }
            else  // must be a team
            {
                Set<IndividualManHourResource> imhrSet = mhr.getIndividualManHourResourceSet();

                for (IndividualManHourResource imhr : imhrSet) {
                    if (userId == null || userId != null && userId.equals(imhr.getUserId())) {
                        // Individual entries are weighted by their own planned hours but use the
                        // group's percentage setting.
                        BigDecimal pmh = imhr.getPlannedHours() == null ? BigDecimal.ZERO : imhr.getPlannedHours();
                        weightedTopTotal = weightedTopTotal.add
                                (getResourcePercentComplete(imhr.getPlannedHours(),
                                        imhr.getSpentHours(), mhr.getPercentage()).
                                        divide(BigDecimal.valueOf(100.0), 10, BigDecimal.ROUND_HALF_UP).multiply(pmh));
                        weightedBottomTotal = weightedBottomTotal.add(pmh);
                    }
                }
            }
        }

        retVal[0] = weightedTopTotal;
        retVal[1] = weightedBottomTotal;

        return retVal;
    }

    /**
     * Blank setting or null hours give zero. "Computed" gives spent / planned × 100 capped at 100:
     * 10 spent over 8 planned is 125, so it returns 100. Planned hours of zero or less also give
     * 100. Any other setting is parsed as a number and is not capped.
     */
    @Override
    public BigDecimal getResourcePercentComplete(BigDecimal pmh, BigDecimal smh, String percentage) {
        final BigDecimal ONE_HUNDRED = BigDecimal.valueOf(100.0);
        BigDecimal percentageComplete = BigDecimal.ZERO;

        if (!StringUtil.isBlank(percentage) && (pmh != null) && (smh != null)) {
            if (percentage.equals("Computed")) {
                if (pmh.compareTo(BigDecimal.ZERO) > 0) {
                    percentageComplete = smh.divide(pmh, 10, BigDecimal.ROUND_HALF_UP).
                            multiply(ONE_HUNDRED);
                }
                else {
                    percentageComplete = ONE_HUNDRED;
                }

                if (percentageComplete.compareTo(ONE_HUNDRED) > 0) {
                    percentageComplete = ONE_HUNDRED;
                }
            }
            else {
                try {
                    // A setting that does not parse as a number leaves the result at zero, because
                    // the exception is ignored.
                    percentageComplete = BigDecimal.valueOf(Double.parseDouble(percentage));
                }
                catch (Exception e) {
                }
            }

            return percentageComplete;
        }

        return percentageComplete;
    }
}
