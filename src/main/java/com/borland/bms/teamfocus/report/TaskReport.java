/*
 * Collects report rows of hours per task and skill class pair, each row holding one HoursDetail
 * per interval key, plus per-interval hour totals. Rows are kept in insertion order and also
 * indexed by a "taskId:skillClassId" text key built from the row's TaskDetail. No cost totals are
 * kept, so getTotalCostDetail answers null for every key.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TaskReport extends ResourceReport {

    private Collection<TaskHoursDetail> taskDetails = new ArrayList<TaskHoursDetail>();
    private Map<String, TaskHoursDetail> taskDetailMap = new HashMap<String, TaskHoursDetail>();

    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

    public TaskReport(INTERVAL interval) {
        super(interval);
    }

    public int getResultCount() {
        // Counts list entries, so two rows with the same task and skill class pair are both
        // counted.
        return taskDetails.size();
    }

    /**
     * Always returns null, whatever the key; callers that read cost totals from this report must
     * handle null.
     */
    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return null;
    }

    public static class TaskHoursDetail implements HoursDetails {
        private TaskDetail taskDetail;

        private Collection<HoursDetail> hoursDetails = new ArrayList<HoursDetail>();
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        /**
         * A repeated interval key replaces the map entry while the list keeps both details.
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

        public TaskDetail getTaskDetail() {
            return taskDetail;
        }

        public void setTaskDetail(TaskDetail taskDetail) {
            this.taskDetail = taskDetail;
        }
    }

    public TaskHoursDetail getTaskHoursDetail(int taskId, String skillClassId) {
        // The key is the task id text, a ':' separator, then the skill class id, e.g. 12 and "3"
        // give "12:3". Since the task id holds no ':', distinct pairs give distinct keys.
        return taskDetailMap.get(taskId + ":" + skillClassId);
    }

    public void addTaskHoursDetail(TaskHoursDetail taskDetail) {
        taskDetails.add(taskDetail);
        // Uses the same "taskId:skillClassId" form as getTaskHoursDetail, e.g. task 12 with skill
        // class "3" is stored under "12:3". The TaskDetail must be set first, or this throws
        // NullPointerException after the row is already in the list.
        taskDetailMap.put(taskDetail.getTaskDetail().getTaskId() + ":" + taskDetail.getTaskDetail().getSkillClassId(), taskDetail);
    }

    public Collection<TaskHoursDetail> getTaskHoursDetails() {
        return taskDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // An equal key replaces the earlier total.
        totalHoursDetailMap.put(key, hd);
    }

}
