/*
 * Collects report rows of hours per task type, each row holding one HoursDetail per interval key,
 * plus report-wide totals of hours and cost for each interval key. Rows are kept in an
 * insertion-ordered list and in a map keyed by the task type id as decimal text, so lookups return
 * the same objects iteration sees. The report is filled through the add methods and read through
 * the getters, with no computation of its own.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TaskTypeReport extends ResourceReport {

    private Collection<TaskTypeHoursDetail> taskTypeHoursDetails = new ArrayList<TaskTypeHoursDetail>();
    /**
     * Keys are the task type id as text, e.g. id 4 gives "4"; a later row with the same id
     * replaces the map entry but stays in the list too.
     */
    private Map<String, TaskTypeHoursDetail> taskTypeHoursDetailMap = new HashMap<String, TaskTypeHoursDetail>();

    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();

    public TaskTypeReport(INTERVAL interval) {
        super(interval);
    }

    public int getResultCount() {
        // Counts list entries, so rows sharing a task type id are each counted.
        return taskTypeHoursDetails.size();
    }

    public static class TaskTypeHoursDetail implements HoursDetails {
        private TaskTypeDetail taskTypeDetail;

        private Collection<HoursDetail> hoursDetails = new ArrayList<HoursDetail>();
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        /**
         * A repeated interval key replaces the map entry only, leaving both details in the list.
         */
        public void addHoursDetail(IntervalDetailKey key, HoursDetail hd) {
            hoursDetails.add(hd);
            hoursDetailMap.put(key, hd);
        }

        public HoursDetail getHoursDetail(IntervalDetailKey key) {
            return hoursDetailMap.get(key);
        }

        public Collection<HoursDetail> getHoursDetails() {
            return hoursDetails;
        }

        public TaskTypeDetail getTaskTypeDetail() {
            return taskTypeDetail;
        }

        public void setTaskTypeDetail(TaskTypeDetail taskTypeDetail) {
            this.taskTypeDetail = taskTypeDetail;
        }
    }

    public TaskTypeHoursDetail getTaskTypeHoursDetail(int taskTypeId) {
        // Matches the key built in addTaskTypeHoursDetail, e.g. 4 looks up "4"; returns null when
        // absent.
        return taskTypeHoursDetailMap.get(taskTypeId + "");
    }

    public void addTaskTypeHoursDetail(TaskTypeHoursDetail taskTypeHoursDetail) {
        taskTypeHoursDetails.add(taskTypeHoursDetail);
        // The TaskTypeDetail must be set before adding, or reading its id throws
        // NullPointerException after the row was already appended to the list.
        taskTypeHoursDetailMap.put(taskTypeHoursDetail.getTaskTypeDetail().getTaskTypeId() + "", taskTypeHoursDetail);
    }

    public Collection<TaskTypeHoursDetail> getTaskTypeHoursDetails() {
        return taskTypeHoursDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // An equal key replaces the earlier hour total.
        totalHoursDetailMap.put(key, hd);
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        // An equal key replaces the earlier cost total.
        totalCostDetailMap.put(key, hd);
    }

}
