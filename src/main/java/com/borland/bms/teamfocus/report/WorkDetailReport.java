/*
 * Holds a work detail report: task rows, each with one WorkDetail per resource and that resource's
 * hours per interval, plus lookup tables of users, skill classes and cost centers and per-interval
 * totals of hours and cost. Each lookup table keeps an insertion-ordered list and a map keyed by
 * the id as text, so the list gives display order and the map gives lookup by id. A WorkDetail
 * carries both plain id strings and references to UserDetail, SkillClassDetail and
 * CostCenterDetail objects; these are set separately by the caller, and nothing here links them.
 * The result count is a stored number, not the size of any collection, so the caller must set it
 * to match what was added.
 */
package com.borland.bms.teamfocus.report;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkDetailReport extends ResourceReport {

    private Collection<TaskDetail> taskDetails = new ArrayList<TaskDetail>();
    /**
     * Keys are the task id as decimal text, e.g. 12 gives "12"; a repeated id replaces the map
     * entry but leaves both tasks in the list.
     */
    private Map<String, TaskDetail> taskDetailMap = new HashMap<String, TaskDetail>();

    private Collection<UserDetail> userDetails = new ArrayList<UserDetail>();
    private Map<String, UserDetail> userDetailMap = new HashMap<String, UserDetail>();

    private Collection<SkillClassDetail> skillClassDetails = new ArrayList<SkillClassDetail>();
    private Map<String, SkillClassDetail> skillClassDetailMap = new HashMap<String, SkillClassDetail>();

    private Collection<CostCenterDetail> costCenterDetails = new ArrayList<CostCenterDetail>();
    private Map<String, CostCenterDetail> costCenterDetailMap = new HashMap<String, CostCenterDetail>();

    private Map<IntervalDetailKey, HoursDetail> totalHoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();
    private Map<IntervalDetailKey, CostDetail> totalCostDetailMap = new HashMap<IntervalDetailKey, CostDetail>();

    /**
     * No add method changes this count; it stays 0 until setWorkDetailCount is called.
     */
    private int workDetailCount;

    public WorkDetailReport(INTERVAL interval) {
        super(interval);
    }

    public int getResultCount() {
        // Returns the stored count rather than counting tasks or work rows, so it can differ from
        // what the collections hold.
        return getWorkDetailCount();
    }


    /**
     * One task row; its work rows are kept in insertion order and indexed by resId.
     */
    public static class TaskDetail {
        private String projectName;
        private String taskName;
        private int taskId;
        private int projId;
        private String typeId;
        private String projectId;
        private String componentId;

        private Collection<WorkDetail> workDetails = new ArrayList<WorkDetail>();
        /**
         * Keyed by the resId string as is; a second WorkDetail with the same resId replaces the
         * map entry while the list keeps both.
         */
        private Map<String, WorkDetail> workDetailMap = new HashMap<String, WorkDetail>();

        public void addWorkDetail(WorkDetail wd) {
            workDetails.add(wd);
            // The resId is read once here, so changing it on the WorkDetail later does not move
            // its map entry.
            workDetailMap.put(wd.getResId(), wd);
        }

        public WorkDetail getWorkDetail(String resId) {
            return workDetailMap.get(resId);
        }

        public Collection<WorkDetail> getWorkDetails() {
            return workDetails;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getProjId() {
            return projId;
        }

        public void setProjId(int projId) {
            this.projId = projId;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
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
    }

    /**
     * One resource's row under a task, with hours kept both in a list and by interval key.
     */
    public static class WorkDetail {
        private String resId;
        private String resourceId;
        private String costCenterId;
        private String skillClassId;

        private UserDetail userDetail;
        private SkillClassDetail skillClassDetail;
        private CostCenterDetail costCenterDetail;

        private List<HoursDetail> hoursDetails = new ArrayList<HoursDetail>();
        private Map<IntervalDetailKey, HoursDetail> hoursDetailMap = new HashMap<IntervalDetailKey, HoursDetail>();

        /**
         * A repeated interval key replaces the map entry only, so the list can hold more details
         * than the map.
         */
        public void addHoursDetail(IntervalDetailKey key, HoursDetail hd) {
            hoursDetails.add(hd);
            hoursDetailMap.put(key, hd);
        }

        public HoursDetail getHoursDetail(IntervalDetailKey key) {
            return hoursDetailMap.get(key);
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public List<HoursDetail> getHoursDetails() {
            return hoursDetails;
        }

        /**
         * Only the list is replaced; hoursDetailMap is left as is, so getHoursDetail still finds
         * details added earlier, and later addHoursDetail calls append to the list passed in here.
         */
        public void setHoursDetails(List<HoursDetail> hoursDetails) {
            this.hoursDetails = hoursDetails;
        }

        public String getCostCenterId() {
            return costCenterId;
        }

        public void setCostCenterId(String costCenterId) {
            this.costCenterId = costCenterId;
        }

        public String getSkillClassId() {
            return skillClassId;
        }

        public void setSkillClassId(String skillClassId) {
            this.skillClassId = skillClassId;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public UserDetail getUserDetail() {
            return userDetail;
        }

        public void setUserDetail(UserDetail userDetail) {
            this.userDetail = userDetail;
        }

        public SkillClassDetail getSkillClassDetail() {
            return skillClassDetail;
        }

        public void setSkillClassDetail(SkillClassDetail skillClassDetail) {
            this.skillClassDetail = skillClassDetail;
        }

        public CostCenterDetail getCostCenterDetail() {
            return costCenterDetail;
        }

        public void setCostCenterDetail(CostCenterDetail costCenterDetail) {
            this.costCenterDetail = costCenterDetail;
        }
    }

    public TaskDetail getTaskDetail(int taskId) {
        // Builds the same text key as addTaskDetail, e.g. 12 looks up "12"; returns null when
        // absent.
        return taskDetailMap.get(taskId + "");
    }

    public void addTaskDetail(TaskDetail taskDetail) {
        taskDetails.add(taskDetail);
        taskDetailMap.put(taskDetail.getTaskId() + "", taskDetail);
    }

    public Collection<TaskDetail> getTaskDetails() {
        return taskDetails;
    }


    public UserDetail getUserDetail(int uId) {
        return userDetailMap.get(uId + "");
    }

    public void addUserDetail(UserDetail userDetail) {
        userDetails.add(userDetail);
        // The user id is turned into text, so getUserDetail(5) finds a user added with id 5 under
        // "5"; a repeated id replaces the map entry only.
        userDetailMap.put(userDetail.getUId() + "", userDetail);
    }

    public Collection<UserDetail> getUserDetails() {
        return userDetails;
    }

    /**
     * Looks up by the same decimal text key as addSkillClassDetail.
     */
    public SkillClassDetail getSkillClassDetail(int skillClassId) {
        return skillClassDetailMap.get(skillClassId + "");
    }

    public void addSkillClassDetail(SkillClassDetail skillClassDetail) {
        skillClassDetails.add(skillClassDetail);
        // Keyed by the skill class id as text; a repeated id keeps both entries in the list but
        // only the later one in the map.
        skillClassDetailMap.put(skillClassDetail.getSkillClassId() + "", skillClassDetail);
    }

    public Collection<SkillClassDetail> getSkillClassDetails() {
        return skillClassDetails;
    }

    /**
     * The key is the id appended to an empty string, so it must match that text exactly.
     */
    public CostCenterDetail getCostCenterDetail(int costCenterId) {
        return costCenterDetailMap.get(costCenterId + "");
    }

    public void addCostCenterDetail(CostCenterDetail costCenterDetail) {
        costCenterDetails.add(costCenterDetail);
        // The key is whatever getCostCenterId returns turned into text, so getCostCenterDetail
        // finds it only when that text is the plain decimal form of the int passed there.
        costCenterDetailMap.put(costCenterDetail.getCostCenterId() + "", costCenterDetail);
    }

    public Collection<CostCenterDetail> getCostCenterDetails() {
        return costCenterDetails;
    }

    public HoursDetail getTotalHoursDetail(IntervalDetailKey key) {
        return totalHoursDetailMap.get(key);
    }

    public void addTotalHoursDetail(IntervalDetailKey key, HoursDetail hd) {
        // An equal key replaces the earlier hour total.
        totalHoursDetailMap.put(key, hd);
    }

    public int getWorkDetailCount() {
        return workDetailCount;
    }

    public void setWorkDetailCount(int workDetailCount) {
        // Set by the caller; getResultCount reports this value as is.
        this.workDetailCount = workDetailCount;
    }

    public CostDetail getTotalCostDetail(IntervalDetailKey key) {
        return totalCostDetailMap.get(key);
    }

    public void addTotalCostDetail(IntervalDetailKey key, CostDetail hd) {
        // An equal key replaces the earlier cost total.
        totalCostDetailMap.put(key, hd);
    }

}
