/*
 * Declares what every resource report provides: a fixed grouping interval, a result count, and
 * total hours and cost figures looked up by interval key. Row types implement HoursDetails or
 * CostDetails to expose their own figures under the same keys. A caller turns a view cell id into
 * a key with getHoursDetailKey, whose key class follows the report's interval, then reads
 * HoursDetail or CostDetail holders by that key. The other nested classes are plain holders, one
 * per dimension row or category, carrying the ids and names shown beside the figures.
 */
package com.borland.bms.teamfocus.report;

/**
 * Base of the resource reports: the interval the figures are grouped by, the interval keys, and
 * the detail rows that the report commands fill from the report tables.
 */
public abstract class ResourceReport {

    /**
     * getHoursDetailKey chooses the key class from this value.
     */
    public enum INTERVAL {
        DAILY,
        WEEKLY,
        MONTHLY,
        QUARTERLY,
        YEARLY
    }

    /**
     * Set only by the constructor and never changed, so a report keeps one grouping. A null here
     * makes getHoursDetailKey fail, since a switch on a null enum throws NullPointerException.
     */
    private INTERVAL interval;

    public ResourceReport(INTERVAL interval) {
        this.interval = interval;
    }

    public INTERVAL getInterval() {
        return interval;
    }

    /**
     * Maps an interval id of the resource views ("Daily", "Weekly", "Monthly", "Quarterly",
     * "Yearly") to its interval.
     */
    public static INTERVAL getInterval(String intervalId) {
        // Matching is exact and case-sensitive, so "daily" or a null id falls through to the
        // exception below.
        if ("Daily".equals(intervalId)) {
            return INTERVAL.DAILY;
        } else if ("Weekly".equals(intervalId)) {
            return INTERVAL.WEEKLY;
        } else if ("Monthly".equals(intervalId)) {
            return INTERVAL.MONTHLY;
        } else if ("Quarterly".equals(intervalId)) {
            return INTERVAL.QUARTERLY;
        } else if ("Yearly".equals(intervalId)) {
            return INTERVAL.YEARLY;
        }
        // An unknown id raises an unchecked exception rather than falling back to a default
        // interval.
        throw new UnsupportedOperationException("This interval is not supported: " + intervalId);
    }

    /**
     * Builds the key of a time cell of the resource views. A cell id is the year, a four letter
     * interval code and a four digit number, e.g. "2009MONT0005" for May 2009. The time dimension
     * keeps months 0-based, so the month number is lowered by one to match its rows.
     */
    public IntervalDetailKey getHoursDetailKey(String cellId) {
        // The year is everything before the last eight characters, so the split works for any year
        // length: for "2009WEEK0032", yearEnd is 4, the year is 2009 and the number is parsed from
        // index 8, giving 32.
        int yearEnd = cellId.length() - 8;
        int year = Integer.parseInt(cellId.substring(0, yearEnd));
        // Only the digits after the code are read; the four letter code is never checked, so this
        // report's own interval decides the key class.
        int number = Integer.parseInt(cellId.substring(yearEnd + 4));
        switch (interval) {
        case DAILY:
            return new DailyKey(year, number);
        case WEEKLY:
            return new WeeklyKey(year, number);
        case MONTHLY:
            // Months are the only numbers shifted; day, week and quarter numbers pass through
            // unchanged, e.g. "2009QUAR0002" gives QuarterlyKey(2009, 2).
            return new MonthlyKey(year, number - 1);
        case QUARTERLY:
            return new QuarterlyKey(year, number);
        default:
            // Yearly cells keep only the year, so the parsed number is dropped and the period is
            // 0.
            return new YearlyKey(year);
        }
    }

    /**
     * Number of rows the report pages through.
     */
    public abstract int getResultCount();

    /**
     * Report-wide hours for the interval the key names; because the key's class carries its
     * interval kind, a key of another kind never equals one from getHoursDetailKey.
     */
    public abstract HoursDetail getTotalHoursDetail(IntervalDetailKey key);

    /**
     * Cost counterpart of getTotalHoursDetail, read with the same interval keys.
     */
    public abstract CostDetail getTotalCostDetail(IntervalDetailKey key);

    /**
     * A report row holding hours per interval.
     */
    public interface HoursDetails {
        /**
         * Lets the view read each row's hours with the same key it uses for the totals.
         */
        HoursDetail getHoursDetail(IntervalDetailKey key);
    }

    /**
     * A report row holding costs per interval.
     */
    public interface CostDetails {
        CostDetail getCostDetail(IntervalDetailKey key);
    }

    /**
     * Identifies one interval of one year. Keys are equal when they are of the same kind and name
     * the same year and period.
     */
    public abstract static class IntervalDetailKey {
        /**
         * The meaning of period depends on the subclass: day of year, week, 0-based month,
         * quarter, or 0 for a whole year.
         */
        private final int year;
        private final int period;

        protected IntervalDetailKey(int year, int period) {
            this.year = year;
            this.period = period;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Comparing classes rather than using instanceof keeps WeeklyKey(2009, 5) from
            // equalling MonthlyKey(2009, 5); a null argument returns false.
            if (obj == null || obj.getClass() != getClass()) {
                return false;
            }
            IntervalDetailKey other = (IntervalDetailKey) obj;
            return year == other.year && period == other.period;
        }

        @Override
        public int hashCode() {
            // For periods from 0 to 399, distinct year and period pairs hash apart:
            // MonthlyKey(2009, 4) gives 2009 * 400 + 4 = 803604. Keys of different kinds with the
            // same year and period share a hash but are never equal.
            return year * 400 + period;
        }
    }

    public static class DailyKey extends IntervalDetailKey {
        /**
         * The day of year is stored as given, with no range check.
         */
        public DailyKey(int year, int dayOfYear) {
            super(year, dayOfYear);
        }
    }

    public static class WeeklyKey extends IntervalDetailKey {
        public WeeklyKey(int year, int week) {
            super(year, week);
        }
    }

    public static class MonthlyKey extends IntervalDetailKey {
        /**
         * The month is 0-based here, as getHoursDetailKey shows by lowering the cell's month
         * number by one.
         */
        public MonthlyKey(int year, int month) {
            super(year, month);
        }
    }

    public static class QuarterlyKey extends IntervalDetailKey {
        public QuarterlyKey(int year, int quarter) {
            super(year, quarter);
        }
    }

    public static class YearlyKey extends IntervalDetailKey {
        /**
         * The period is fixed at 0, so two yearly keys are equal exactly when their years are.
         */
        public YearlyKey(int year) {
            super(year, 0);
        }
    }

    /**
     * Hours of one interval; the available hours are the capacity left after the allocated hours.
     */
    public static class HoursDetail {
        /**
         * All four figures default to 0.0 and are set independently, so nothing here stops the
         * available hours from going negative.
         */
        private double plannedHours;
        private double spentHours;
        private double remainingHours;
        private double availableHours;

        public double getPlannedHours() {
            return plannedHours;
        }

        public void setPlannedHours(double plannedHours) {
            this.plannedHours = plannedHours;
        }

        public double getSpentHours() {
            return spentHours;
        }

        public void setSpentHours(double spentHours) {
            this.spentHours = spentHours;
        }

        public double getRemainingHours() {
            return remainingHours;
        }

        public void setRemainingHours(double remainingHours) {
            this.remainingHours = remainingHours;
        }

        public double getAvailableHours() {
            return availableHours;
        }

        public void setAvailableHours(double availableHours) {
            this.availableHours = availableHours;
        }
    }

    /**
     * Costs of one interval. Costs have no capacity, so nothing is ever available.
     */
    public static class CostDetail {
        /**
         * The settable figures default to 0.0 until a report fills them.
         */
        private double plannedCost;
        private double spentCost;
        private double remainingCost;
        private double availableCost;

        public double getPlannedCost() {
            return plannedCost;
        }

        public void setPlannedCost(double plannedCost) {
            this.plannedCost = plannedCost;
        }

        public double getSpentCost() {
            return spentCost;
        }

        public void setSpentCost(double spentCost) {
            this.spentCost = spentCost;
        }

        public double getRemainingCost() {
            return remainingCost;
        }

        public void setRemainingCost(double remainingCost) {
            this.remainingCost = remainingCost;
        }

        public double getAvailableCost() {
            return availableCost;
        }
    }

    /**
     * A row of T_UserDim.
     */
    public static class UserDetail {
        /**
         * Carries both the numeric uId and the string userId; this class does not link or check
         * the two.
         */
        private int uId;
        private String userId;
        private String firstName;
        private String lastName;
        private String departmentId;
        private String managerId;
        private String userName;

        public int getUId() {
            return uId;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getManagerId() {
            return managerId;
        }

        public void setManagerId(String managerId) {
            this.managerId = managerId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * A row of T_ProjectDim.
     */
    public static class ProjectDetail {
        /**
         * projId is the numeric row id and projectId the project's string id.
         */
        private int projId;
        private String projectId;
        private String projectName;

        public int getProjId() {
            return projId;
        }

        public void setProjId(int projId) {
            this.projId = projId;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    /**
     * A task, and the skill class its hours were booked on, of the task report.
     */
    public static class TaskDetail {
        /**
         * The numeric taskId sits beside string ids for the project, component, resource and skill
         * class; skillClassId here is a string, unlike the int in SkillClassDetail.
         */
        private int taskId;
        private String taskName;
        private String projectId;
        private String componentId;
        private String resourceId;
        private String skillClassId;

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getComponentId() {
            return componentId;
        }

        public void setComponentId(String componentId) {
            this.componentId = componentId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getSkillClassId() {
            return skillClassId;
        }

        public void setSkillClassId(String skillClassId) {
            this.skillClassId = skillClassId;
        }
    }

    /**
     * Common part of the category rows (skill class, cost center, budget class): the category's
     * full id and name.
     */
    public abstract static class CategoryDetail {
        /**
         * Subclasses add only their numeric id, plus a rate for skill classes; the full id and
         * name are shared here.
         */
        private String fullId;
        private String name;

        public String getFullId() {
            return fullId;
        }

        public void setFullId(String fullId) {
            this.fullId = fullId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A row of T_SkillClassDim.
     */
    public static class SkillClassDetail extends CategoryDetail {
        private int skillClassId;
        /**
         * The skill class's labor rate as a plain double, with no currency attached.
         */
        private double rate;

        public int getSkillClassId() {
            return skillClassId;
        }

        public void setSkillClassId(int skillClassId) {
            this.skillClassId = skillClassId;
        }

        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }

    /**
     * A row of T_CostCenterDim.
     */
    public static class CostCenterDetail extends CategoryDetail {
        /**
         * Holds only the numeric id; the string id and name come from CategoryDetail.
         */
        private int costCenterId;

        public int getCostCenterId() {
            return costCenterId;
        }

        public void setCostCenterId(int costCenterId) {
            this.costCenterId = costCenterId;
        }
    }

    /**
     * A row of T_BudgetClassDim.
     */
    public static class BudgetClassDetail extends CategoryDetail {
        private int budgetClassId;

        public int getBudgetClassId() {
            return budgetClassId;
        }

        public void setBudgetClassId(int budgetClassId) {
            this.budgetClassId = budgetClassId;
        }
    }

    /**
     * A row of T_TaskTypeDim; typeId is the task type's full id.
     */
    public static class TaskTypeDetail {
        /**
         * taskTypeId is the numeric row id, typeId the full string id, and name the display text.
         */
        private int taskTypeId;
        private String typeId;
        private String name;

        public int getTaskTypeId() {
            return taskTypeId;
        }

        public void setTaskTypeId(int taskTypeId) {
            this.taskTypeId = taskTypeId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * A row of T_ResourceStatusDim.
     */
    public static class ResourceStatusDetail {
        /**
         * resourceStatusId is the numeric row id and statusId the status's string id.
         */
        private int resourceStatusId;
        private String statusId;

        public int getResourceStatusId() {
            return resourceStatusId;
        }

        public void setResourceStatusId(int resourceStatusId) {
            this.resourceStatusId = resourceStatusId;
        }

        public String getStatusId() {
            return statusId;
        }

        public void setStatusId(String statusId) {
            this.statusId = statusId;
        }
    }
}
