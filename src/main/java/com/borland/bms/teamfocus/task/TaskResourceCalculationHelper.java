/*
 * Fills in planned, spent and remaining hours for every man-hour resource of a task, changing the
 * resources in place. calculateManHourResources first sets a missing cost center and remaining
 * model on each resource, then picks a path: the all-team-members id goes to
 * calculateTeamMemberResources, the all-in-cost-center id goes to calculateCostCenterResources and
 * then calculateTeamResources, and any other resource goes to calculateManHours. The group paths
 * work out hours for each member, add an IndividualManHourResource for each one, and write the
 * sums back onto the resource. Both group paths share one timesheet summary map, which is fetched
 * at most once per call. Planning by percent of user capacity goes through
 * computePercentUserPlannedHours, which uses the task's estimate dates and a resolved resource
 * calendar.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformServiceFactory;
import com.borland.bms.platform.common.ResourceCalendar;
import com.borland.bms.platform.settings.SystemSettingsService;
import com.borland.bms.platform.user.User;
import com.borland.bms.platform.user.UserProfile;
import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.bms.ppm.project.Project;
import com.borland.bms.teamfocus.timesheet.TimesheetService;
import com.borland.bms.teamfocus.timesheet.TimesheetSummary;
import com.melvario.util.TempoContext;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TaskResourceCalculationHelper {
    private static Logger logger = LoggerFactory.getLogger(TaskResourceCalculationHelper.class.getName());

    /**
     * Calculates resource planned, spent, and remaining man-hour fields. The
     * models are used as the basis for the calculations. Team and cost center
     * resources are computed from their individual members.
     */
    public Set<ManHourResource> calculateManHourResources(Task task) {
        // The task's own set is changed in place and then returned; when it is null or empty, a
        // new empty set is returned and the loop does nothing.
        Set<ManHourResource> mhrs = task.getManHourResources();
        if (mhrs == null || mhrs.isEmpty()) {
            mhrs = new HashSet<>();
        }

        TimesheetService tsService = ServiceFactory.getInstance().getTimesheetService();
        // The summary map is loaded lazily and at most once per call, and only when a group
        // resource is present, so a task with only individual resources makes no timesheet query.
        Map<TimesheetSummary.PrimaryKey, TimesheetSummary> imhrSpentMap = null;
        for (ManHourResource mhr : mhrs) {
            // Only a resource with a user id and a blank cost center takes the cost center from
            // the profile, and an existing cost center is kept. This runs before the dispatch, so
            // a value set here is what the cost-center path later passes to getCostCenterUsers.
            if (mhr.getUserId() != null && mhr.getUserId().length() > 0 && (mhr.getCostCenterId() == null || mhr.getCostCenterId().length() == 0)) {
                UserProfile userProfile = ServiceFactory.getInstance().getUserService().getUserProfile(mhr.getUserId());
                if (userProfile != null) {
                    mhr.setCostCenterId(userProfile.getCostCenterId());
                }
            }
            // A missing remaining model defaults to computed-from-planned-and-spent;
            // calculateCostCenterResources calls equals on this model, so it must not be null by
            // then.
            if (mhr.getRemainingModel() == null) {
                mhr.setRemainingModel(TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT);
            }
            if (User.isAllTeamMembersId(mhr.getUserId())) {
                if (imhrSpentMap == null) {
                    imhrSpentMap = tsService.getTimesheetSummary(task);
                }
                calculateTeamMemberResources(task, mhr, imhrSpentMap);
            } else if (User.isAllInCostCenterId(mhr.getUserId())) {
                if (imhrSpentMap == null) {
                    imhrSpentMap = tsService.getTimesheetSummary(task);
                }
                calculateCostCenterResources(task, mhr, imhrSpentMap);
                // Runs after the cost-center totals are summed and derives one total again from
                // those sums, for example planned = summed spent + summed remaining. The
                // team-member path does not take this extra step.
                calculateTeamResources(mhr);
            } else {
                calculateManHours(task, mhr);
            }
        }
        return mhrs;
    }

    /**
     * Compute planned, spent, or remaining man hours based on specified model
     * types.
     *
     * @param task
     * @param mhr
     */
    private final void calculateManHours(Task task, ManHourResource mhr) {
        // The model value is a percent: "50" becomes 50, and the planned hours become half the
        // user's capacity between the task's estimate dates.
        if (mhr.getPlannedModel() != null && mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.PERCENT_USER_CAPACITY) {
            String plannedValue = mhr.getPlannedModel().getModelValue();
            BigDecimal value = BigDecimal.valueOf(StringUtil.parseDouble(plannedValue));

            BigDecimal computedValue = BigDecimal.ZERO;
            String userId = mhr.getUserId();
            computedValue = computePercentUserPlannedHours(task, userId, value);
            mhr.setPlannedHours(computedValue);
        } else if (mhr.getPlannedModel() != null && mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.CALCULATE_FROM_SPENT_REMAINING) {
            BigDecimal spentValue = mhr.getSpentHours() == null ? BigDecimal.ZERO : mhr.getSpentHours();
            BigDecimal remainingValue = mhr.getRemainingHours() == null ? BigDecimal.ZERO : mhr.getRemainingHours();
            BigDecimal computedValue = spentValue.add(remainingValue == null ? BigDecimal.ZERO : remainingValue);
            mhr.setPlannedHours(computedValue);
        }

        // Remaining is planned minus spent, floored at zero: planned 10 and spent 12 give 0. The
        // early return when either value is missing also skips the spent-model step below.
        if (mhr.getRemainingModel() != null && mhr.getRemainingModel() == TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT) {
            if (mhr.getSpentHours() == null || mhr.getPlannedHours() == null) {
                return;
            }
            BigDecimal spentValue = mhr.getSpentHours();
            BigDecimal plannedValue = mhr.getPlannedHours();
            BigDecimal computedValue = (plannedValue == null || spentValue == null) ? BigDecimal.ZERO : (plannedValue.subtract(spentValue));
            if (computedValue.compareTo(BigDecimal.ZERO) < 0) {
                computedValue = BigDecimal.ZERO;
            }
            mhr.setRemainingHours(computedValue);
        }

        // Runs after the planned and remaining steps, so it uses any values just computed there.
        // Planned 10 with remaining 3 gives spent 7; a missing input gives 0.
        if (mhr.getSpentModel() != null && mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.CALCULATE_FROM_PLANNED_REMAINING) {
            BigDecimal remainingValue = mhr.getRemainingHours();
            BigDecimal plannedValue = mhr.getPlannedHours();
            BigDecimal computedValue = (plannedValue == null || remainingValue == null) ? BigDecimal.ZERO
                : (plannedValue.subtract(remainingValue));
            if (computedValue.compareTo(BigDecimal.ZERO) < 0) {
                // adjust so that it is never below zero
                computedValue = BigDecimal.ZERO;
            }
            mhr.setSpentHours(computedValue);
        }
    }

    /**
     * Compute spent, planned, or remaining for team resources from the
     * resource's own totals.
     *
     * @param mhr
     */
    private final void calculateTeamResources(ManHourResource mhr) {
        // Only one of these branches runs, and the planned model is checked first. In this file
        // the method is only called after calculateCostCenterResources has set all three totals,
        // so the spent and remaining values it adds are set, and the planned model must be
        // present.
        if (mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.CALCULATE_FROM_SPENT_REMAINING) {
            BigDecimal spentValue = mhr.getSpentHours();
            BigDecimal remainingValue = mhr.getRemainingHours();
            BigDecimal computedValue = spentValue.add(remainingValue);
            mhr.setPlannedHours(computedValue);
        } else if (mhr.getRemainingModel() != null && mhr.getRemainingModel() == TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT) {
            BigDecimal spentValue = mhr.getSpentHours();
            BigDecimal plannedValue = mhr.getPlannedHours();
            BigDecimal computedValue = (plannedValue == null || spentValue == null) ? BigDecimal.ZERO : (plannedValue.subtract(spentValue));
            if (computedValue.compareTo(BigDecimal.ZERO) < 0) {
                computedValue = BigDecimal.ZERO;
            }
            mhr.setRemainingHours(computedValue);
        } else if (mhr.getSpentModel() != null && mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.CALCULATE_FROM_PLANNED_REMAINING) {
            BigDecimal remainingValue = mhr.getRemainingHours();
            BigDecimal plannedValue = mhr.getPlannedHours();

            BigDecimal computedValue = null;

            computedValue = (plannedValue == null || remainingValue == null) ? BigDecimal.ZERO : (plannedValue.subtract(remainingValue));

            if (computedValue.compareTo(BigDecimal.ZERO) < 0) {
                // adjust so that it is never below zero
                computedValue = BigDecimal.ZERO;
            }

            mhr.setSpentHours(computedValue);
        }
    }

    /**
     * Calculate the "Team Resources". This computation is based on the current
     * project members. The individualManHourResources are re-computed.
     * -- THIS METHOD CALCULATES THE INDIVIDUAL HOURS --
     *
     * @param mhr
     */
    public final void calculateTeamMemberResources(Task task, ManHourResource mhr, Map<TimesheetSummary.PrimaryKey, TimesheetSummary> imhrSpentMap) {
        // Per-member values are worked out in the loop and summed into the three totals, which
        // then replace the resource's own totals.
        BigDecimal plannedHrs = null, spentHrs = null, remainingHrs = null;
        BigDecimal totalPlannedHrs = BigDecimal.ZERO;
        BigDecimal totalSpentHrs = BigDecimal.ZERO;
        BigDecimal totalRemainingHrs = BigDecimal.ZERO;

        // The project's current members define the group, so a change in membership changes both
        // the set of members and the divisors used by the individual helpers.
        Project project = ServiceFactory.getInstance().getProjectService().getProject(mhr.getProjectId());

        // Branch order for each member: planned derived from spent and remaining, then spent
        // derived, then remaining derived, and otherwise each value is taken on its own.
        for (String pm : project.getProjectMembers()) {
            if (mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.CALCULATE_FROM_SPENT_REMAINING) {
                spentHrs = calculateIndividualSpentHours(mhr, pm, imhrSpentMap);
                remainingHrs = calculateIndividualRemainingHours(mhr);
                plannedHrs = spentHrs.add(remainingHrs);
            } else if (mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.CALCULATE_FROM_PLANNED_REMAINING) {
                plannedHrs = calculateIndividualPlannedHours(task, mhr, pm);
                remainingHrs = calculateIndividualRemainingHours(mhr);
                // A missing planned value gives spent 0. Otherwise planned 8 with remaining 10
                // gives 0, not -2.
                spentHrs = (plannedHrs == null) ? BigDecimal.ZERO : (plannedHrs.subtract(remainingHrs));
                if (spentHrs.compareTo(BigDecimal.ZERO) < 0) {
                    spentHrs = BigDecimal.ZERO;
                }
            } else if (mhr.getRemainingModel() == TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT) {
                plannedHrs = calculateIndividualPlannedHours(task, mhr, pm);
                spentHrs = calculateIndividualSpentHours(mhr, pm, imhrSpentMap);
                // This remaining is not floored at zero: planned 5 with spent 8 gives -3, and that
                // also lowers the summed remaining total.
                remainingHrs = (plannedHrs == null) ? BigDecimal.ZERO : (plannedHrs.subtract(spentHrs));
            } else {
                // here we are going off the assumption that there exists no
                // computed spent or planned for individual contribution
                plannedHrs = calculateIndividualPlannedHours(task, mhr, pm);
                spentHrs = calculateIndividualSpentHours(mhr, pm, imhrSpentMap);
                remainingHrs = calculateIndividualRemainingHours(mhr);
            }

            IndividualManHourResource imhr = new IndividualManHourResource(pm, plannedHrs, spentHrs, remainingHrs);
            mhr.addIndividualManHourResource(imhr);
            // A null member value adds zero, so members with planned 5, null and 3 give a total of
            // 8.
            totalPlannedHrs = totalPlannedHrs.add(imhr.getPlannedHours() == null ? BigDecimal.ZERO : imhr.getPlannedHours());
            totalSpentHrs = totalSpentHrs.add(imhr.getSpentHours() == null ? BigDecimal.ZERO : imhr.getSpentHours());
            totalRemainingHrs = totalRemainingHrs.add(imhr.getRemainingHours() == null ? BigDecimal.ZERO : imhr.getRemainingHours());

        }

        // Overwrites any totals the resource had, so manual resource totals are replaced by the
        // member sums.
        mhr.setPlannedHours(totalPlannedHrs);
        mhr.setSpentHours(totalSpentHrs);
        mhr.setRemainingHours(totalRemainingHrs);
    }

    /**
     * Follows the same per-member logic as calculateTeamMemberResources, but the members are the
     * users of the resource's cost center. The member count used as a divisor comes from
     * getNumberOfMembers, which asks PlatformServiceFactory's user service rather than the one
     * used here.
     */
    public final void calculateCostCenterResources(Task task, ManHourResource mhr, Map<TimesheetSummary.PrimaryKey, TimesheetSummary> imhrSpentMap) {

        BigDecimal plannedHrs = null, spentHrs = null, remainingHrs = null;
        BigDecimal totalPlannedHrs = BigDecimal.ZERO;
        BigDecimal totalSpentHrs = BigDecimal.ZERO;
        BigDecimal totalRemainingHrs = BigDecimal.ZERO;

        // get the user service and get users for the cost center.
        // iterate the user list, and set the user ids.
        // when done, calculate planned/spent/remaining.
        List<User> users = ServiceFactory.getInstance().getUserService().getCostCenterUsers(mhr.getCostCenterId());
        for (User user : users) {

            if (mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.CALCULATE_FROM_SPENT_REMAINING) {
                spentHrs = calculateIndividualSpentHours(mhr, user.getUserId(), imhrSpentMap);
                remainingHrs = calculateIndividualRemainingHours(mhr);
                plannedHrs = spentHrs.add(remainingHrs);
            } else if (mhr.getSpentModel() == TaskResource.SPENT_MODEL_TYPE.CALCULATE_FROM_PLANNED_REMAINING) {
                plannedHrs = calculateIndividualPlannedHours(task, mhr, user.getUserId());
                remainingHrs = calculateIndividualRemainingHours(mhr);
                spentHrs = (plannedHrs == null) ? BigDecimal.ZERO : (plannedHrs.subtract(remainingHrs));
                if (spentHrs.compareTo(BigDecimal.ZERO) < 0) {
                    spentHrs = BigDecimal.ZERO;
                }
            } else if (mhr.getRemainingModel().equals(TaskResource.REMAINING_MODEL_TYPE.COMPUTED_FROM_PLANNED_AND_SPENT)) {
                plannedHrs = calculateIndividualPlannedHours(task, mhr, user.getUserId());
                spentHrs = calculateIndividualSpentHours(mhr, user.getUserId(), imhrSpentMap);
                remainingHrs = (plannedHrs == null) ? BigDecimal.ZERO : (plannedHrs.subtract(spentHrs));
            } else {
                // here we are going off of the assumption that there exists no
                // computed spent or planned for individual contribution
                plannedHrs = calculateIndividualPlannedHours(task, mhr, user.getUserId());
                spentHrs = calculateIndividualSpentHours(mhr, user.getUserId(), imhrSpentMap);
                remainingHrs = calculateIndividualRemainingHours(mhr);
            }

            IndividualManHourResource imhr = new IndividualManHourResource(user.getUserId(), plannedHrs, spentHrs, remainingHrs);
            mhr.addIndividualManHourResource(imhr);
            totalPlannedHrs = totalPlannedHrs.add(imhr.getPlannedHours() == null ? BigDecimal.ZERO : imhr.getPlannedHours());
            totalSpentHrs = totalSpentHrs.add(imhr.getSpentHours() == null ? BigDecimal.ZERO : imhr.getSpentHours());
            totalRemainingHrs = totalRemainingHrs.add(imhr.getRemainingHours() == null ? BigDecimal.ZERO : imhr.getRemainingHours());
        }

        mhr.setPlannedHours(totalPlannedHrs);
        mhr.setSpentHours(totalSpentHrs);
        mhr.setRemainingHours(totalRemainingHrs);
    }

    /**
     * Calculate the planned hours based on the planned model type. If the
     * planned model is percentage of user capacity, then planned hrs are
     * calculated accordingly. If the planned model is manual, the planned hours
     * set by the user are used. <br /><br /> NOTE: this method assumes that the
     * calling method will use the value. The parameters that are being passed
     * in to this method are used to select the planned hours to be returned.
     * The data is NOT being updated with any recalculated values.
     *
     * @param task
     * @param mhr
     * @param userId
     * @return
     */
    public BigDecimal calculateIndividualPlannedHours(Task task, ManHourResource mhr, String userId) {

        // Returns null when there is no planned model or its value is blank. The callers' sums
        // then count that member as zero, and their derived values fall back to 0.
        if (mhr.getPlannedModel() == null || StringUtil.isBlank(mhr.getPlannedModel().getModelValue())) {
            return null;
        }

        BigDecimal plannedHrs = null;
        // Manual planned hours are not divided among members: a manual value of 40 with 3 members
        // gives each member 40 and a summed total of 120. Any other model type returns null.
        if (mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.PERCENT_USER_CAPACITY) {

            String plannedValue = mhr.getPlannedModel().getModelValue();
            BigDecimal percentOfUserCapacity = BigDecimal.valueOf(StringUtil.parseDouble(plannedValue));

            // calculate the planned hours based on the percent value
            // over the task's start and target dates.
            plannedHrs = computePercentUserPlannedHours(task, userId, percentOfUserCapacity);

        } else if (mhr.getPlannedModel().getModelType() == TaskResource.PLANNED_MODEL_TYPE.MANUAL) {
            // Double.valueOf throws NumberFormatException if the model value is not numeric.
            plannedHrs = BigDecimal.valueOf(Double.valueOf(mhr.getPlannedModel().getModelValue()));
        }

        return plannedHrs;
    }

    /**
     * Calculates the spent hours for each user.
     *
     * @param mhr
     * @param userId
     * @param imhrSpentMap
     * @return
     */
    private BigDecimal calculateIndividualSpentHours(ManHourResource mhr, String userId, Map<TimesheetSummary.PrimaryKey, TimesheetSummary> imhrSpentMap) {
        BigDecimal spentHrs = null;

        // No spent model means no individual spent value; a caller that adds to this null value
        // cannot rely on it.
        if (mhr.getSpentModel() == null) {
            return null;
        }

        // The resource's manual spent total is split evenly at scale 10, rounding half up: 10
        // hours across 3 members gives 3.3333333333 each. A count of zero returns null rather than
        // dividing by zero.
        if (mhr.getSpentModel().equals(TaskResource.SPENT_MODEL_TYPE.MANUAL_EXCLUDE)) {
            int numOfMems = getNumberOfMembers(mhr);
            if (numOfMems == 0) {
                return null;
            }
            BigDecimal numberOfMembers = new BigDecimal(numOfMems);
            spentHrs = mhr.getSpentHours().divide(numberOfMembers, 10, BigDecimal.ROUND_HALF_UP);
        } else if (mhr.getSpentModel().equals(TaskResource.SPENT_MODEL_TYPE.TIMESHEET)) {

            // The lookup needs the key's user, project, resource and task to all match an entry in
            // the summary map. A user with no entry gets zero hours, and any spent model other
            // than the two handled here gives null.
            TimesheetSummary.PrimaryKey pk = new TimesheetSummary.PrimaryKey();
            pk.setUserId(userId);
            pk.setProjectId(mhr.getProjectId());
            pk.setResourceId(mhr.getResourceId());
            pk.setTaskId(mhr.getTaskId());

            TimesheetSummary tcv = imhrSpentMap.get(pk);
            if (tcv != null) {
                spentHrs = tcv.getTotalSpentHours();
            } else {
                spentHrs = BigDecimal.ZERO;
            }

        }
        return spentHrs;
    }

    /**
     * Calculate remaining hours for each user. The remaining hrs is divided
     * by the number of users in each group type.
     *
     * @param mhr
     * @return
     */
    private BigDecimal calculateIndividualRemainingHours(ManHourResource mhr) {

        BigDecimal remainingHrs = null;
        // Only a manual remaining model is split. divide with only a rounding mode keeps the scale
        // of the dividend, so 10.0 across 3 members gives 3.3 but 10 gives 3. Any other model
        // returns null.
        if (mhr.getRemainingModel() == TaskResource.REMAINING_MODEL_TYPE.MANUAL) {
            int numOfMems = getNumberOfMembers(mhr);
            if (numOfMems == 0) return null;
            BigDecimal numberOfMembers = new BigDecimal(numOfMems);
            remainingHrs = mhr.getRemainingHours().divide(numberOfMembers, BigDecimal.ROUND_HALF_UP);
        }
        return remainingHrs;
    }

    /**
     * Counts members for the two group ids only; any other user id gives 0, and callers then
     * return null. It is called again for each member, so the project or the cost-center user list
     * is fetched again on every call.
     */
    private int getNumberOfMembers(ManHourResource mhr) {
        int numOfMems = 0;
        if (User.isAllTeamMembersId(mhr.getUserId())) {
            Project project = ServiceFactory.getInstance().getProjectService().getProject(mhr.getProjectId());
            Collection<String> pm = project.getProjectMembers();
            numOfMems = pm.size();
        } else if (User.isAllInCostCenterId(mhr.getUserId())) {
            List<User> users = PlatformServiceFactory.getInstance().getUserService().getCostCenterUsers(mhr.getCostCenterId());
            numOfMems = users.size();
        }
        return numOfMems;
    }

    /**
     * Calculate the planned hours based on a percentage of the user capacity.
     * The hours is calculated based on time frame provided.
     *
     * @param task
     * @param userId
     * @param percentage The percent of user capacity.
     * @return BigDecimal
     */
    public static BigDecimal computePercentUserPlannedHours(Task task, String userId, BigDecimal percentage) {
        // Bad input is logged and rejected with IllegalArgumentException; userId itself is not
        // checked here.
        if (task == null) {
            String msg = "Invalid task for compute user planned hours calculation.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }

        if (percentage == null) {
            String msg = "Invalid percentage for compute user planned hours calculation.";
            logger.warn(msg);
            throw new IllegalArgumentException(msg);
        }

        // Reset the task cycle cache before looking up the estimate dates.
        TempoContext.getContextCache().put("taskCyclicMap", new HashMap<>());

        Date startDate = ServiceFactory.getInstance().getTaskService().getTaskEstimateStartDate(task);
        Date targetDate = ServiceFactory.getInstance().getTaskService().getTaskEstimateTargetDate(task);

        // A task with no estimate start or target date plans zero hours instead of failing.
        if (startDate == null || targetDate == null)
            return BigDecimal.ZERO;

        // The calendar is chosen in this order: the task's duration model, then the system default
        // calendar setting, then ResourceCalendar.FIVE_DAY when neither gives one.
        ResourceCalendar resCal = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(task.getDurationModel());
        if (resCal == null) {
            // if no resource calendar has been selected, retrieve the default system calendar in settings
            String defaultCalendarId = ServiceFactory.getInstance().getSystemSettingsService().getSystemDefaultSettings(SystemSettingsService.SystemSettingsKey.G_SYSTEM_DEFAULT_CALENDAR);
            if (defaultCalendarId == null)
                resCal = ResourceCalendar.FIVE_DAY;
            else {
                resCal = ServiceFactory.getInstance().getResourceCalendarService().getResourceCalendar(defaultCalendarId);
                if (resCal == null)
                    resCal = ResourceCalendar.FIVE_DAY;
            }
        }

        BigDecimal plannedCapacity = ServiceFactory.getInstance().getUserService().getUserCapacityOverDate(userId, startDate, targetDate, resCal);
        // Dividing by 100 always ends in a finite decimal, so this divide without rounding does
        // not throw: 50 becomes 0.5, and a capacity of 80 hours then gives 40 planned hours.
        BigDecimal plannedPercentage = percentage.divide(new BigDecimal(100));

        return plannedCapacity.multiply(plannedPercentage);
    }
}
