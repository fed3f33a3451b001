package com.borland.bms.teamfocus.task.impl;

import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;
import com.borland.bms.framework.exception.DataInconsistencyException;
import com.borland.bms.teamfocus.obstacle.Obstacle;
import com.borland.bms.teamfocus.sprint.SprintTaskAssoc;
import com.borland.bms.teamfocus.story.StoryTaskAssoc;
import com.borland.bms.teamfocus.task.CostResource;
import com.borland.bms.teamfocus.task.ManHourResource;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskMetric;
import com.borland.bms.teamfocus.task.TaskResource;
import com.borland.bms.teamfocus.task.TaskVisitor;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Persistent POJO implementation of Task.
 */
public final class TaskImpl implements TaskInternal, Cloneable {
    /**
     * Copies the task's fields into a new instance. Resource sets are not copied.
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy shares the same primaryKey, metric, obstacle and association objects as this
        // task, so changing one of them through the copy also changes it here. Because equality is
        // by primaryKey, the copy is equal to this task. The resource sets are left as the empty
        // sets built by the constructor.
        TaskImpl c = new TaskImpl();
        c.primaryKey = this.primaryKey;
        c.advancedIds = this.advancedIds;
        c.advancedRule = this.advancedRule;
        c.componentName = this.componentName;
        c.description = this.description;
        c.durationModel = this.durationModel;
        c.externalId = this.externalId;
        c.lastUpdated = this.lastUpdated;
        c.notes = this.notes;
        c.ownerId = this.ownerId;
        c.parentId = this.parentId;
        c.percentage = this.percentage;
        c.percentageModel = this.percentageModel;
        c.priorityId = this.priorityId;
        c.properties = this.properties;
        c.startDate = this.startDate;
        c.startDateDependency = this.startDateDependency;
        c.startDateDependencyAdjustment = this.startDateDependencyAdjustment;
        c.statusId = this.statusId;
        c.targetDate = this.targetDate;
        c.targetDateDependency = this.targetDateDependency;
        c.targetDateDependencyAdjustment = this.targetDateDependencyAdjustment;
        c.taskNumber = this.taskNumber;
        c.typeId = this.typeId;
        c.uri = this.uri;
        c.workloadDistributionModel = this.workloadDistributionModel;
        c.obstacles = this.obstacles;
        c.taskMetric = this.taskMetric;
        c.sprintAssoc = this.sprintAssoc;
        c.storyAssoc = this.storyAssoc;
        return c;
    }

    /** extended attributes 1 */
    private String advancedIds;

    /** extended attributes 2 */
    private String advancedRule;

    /** The name of the task */
    private String componentName;
    /** The description of the task */
    private String description;
    /** The duration model of the task */
    private String durationModel;
    /** External id of the task */
    private String externalId;
    /** Last updated info of the task */
    private String lastUpdated;
    /** Notes of the task */
    private String notes;
    /** The userid of the resource owner of the task */
    private String ownerId;
    /** The parent id of the task */
    private String parentId;
    /** The completion percentage of the task */
    private String percentage;
    /**
     * The percentage model of the task.
     * 
     */
    private String percentageModel;
    /** The priority of the task */
    private String priorityId;
    /** The properties of the task */
    private String properties;
    /** The date the task was scheduled to start */
    private String startDate;
    /** The dependency used when scheduling the start date */
    private String startDateDependency;
    /**
     * The adjustment used to reconcile the dependency when scheduling the start date
     * 
     */
    private String startDateDependencyAdjustment;
    /** The status of the task */
    private String statusId;
    /** The date the task is scheduled to finish */
    private String targetDate;
    /** The dependency used when scheduling the target date */
    private String targetDateDependency;
    /** The adjustment used to reconcile the dependency when scheduling the target date */
    private String targetDateDependencyAdjustment;
    /** The task number */
    private String taskNumber;
    /** The type of the task */
    private String typeId;
    /** Unique resource identifier (URI) for external tasks */
    private String uri;
    /**
     * The workload distribution model (how workload is distributed over the duration of the task).
     */
    private String workloadDistributionModel;

    /**
     * The obstacles of the task
     */
    private Set<Obstacle> obstacles;

    /** The task metric of the task */
    private TaskMetric taskMetric;

    /** Cost resources */
    private Set<CostResource> costResources;

    /** Man hour resources */
    private Set<ManHourResource> manHourResources;

    /**
     * Set of internal sprint associations
     */
    private Set<SprintTaskAssoc> sprintAssoc = new HashSet<SprintTaskAssoc>();

    /**
     * Set of internal story associations
     */
    private Set<StoryTaskAssoc> storyAssoc = new HashSet<StoryTaskAssoc>();

    /**
     * Internal task natural id consisting of project id and task id.
     */
    private Task.PrimaryKey primaryKey;

    /**
     * Default and only constructor.
     */
    TaskImpl() {
        // Resources are kept in TreeSets, so CostResource and ManHourResource must be mutually
        // comparable. Two resources that compare as equal count as duplicates, and only one of
        // them is kept.
        this.costResources = new TreeSet<CostResource>();
        this.manHourResources = new TreeSet<ManHourResource>();
        this.taskMetric = new TaskMetric();
        this.primaryKey = new Task.PrimaryKey();
        // the metric shares the task's key, so it takes the id the task gets when first saved
        this.taskMetric.setPrimaryKey(this.primaryKey);
        // A new task starts as LEVELLED, so the workload model field is never empty after
        // construction. The setter also rejects null.
        setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE.LEVELLED);
    }

    @Override
    public Set<Obstacle> getObstacles() {
        return obstacles;
    }

    @Override
    public void setObstacles(Set<Obstacle> obstacles) {
        this.obstacles = obstacles;
    }

    @Override
    public TaskMetric getTaskMetric() {
        return this.taskMetric;
    }

    @Override
    public void setTaskMetric(TaskMetric taskMetric) {
        // The metric takes the task id current at this moment. If the primary key's task id is set
        // or changed later, the metric is not updated, so set the key first.
        this.taskMetric = taskMetric;
        if (this.taskMetric != null) {
            this.taskMetric.getPrimaryKey().setTaskId(getTaskId());
        }
    }

    /**
     * Get the story ID this task belongs to
     * 
     * @return the story ID or null if no story
     */
    @Override
    public String getStoryId() {
        // If there are several story associations, the one returned depends on HashSet iteration
        // order, which is arbitrary.
        String storyId = null;
        if (storyAssoc.size() > 0) {
            storyId = storyAssoc.iterator().next().getStoryId();
        }
        return storyId;
    }

    /**
     * Get the sprint for this task
     * 
     * @return sprint ID or null if no sprint
     */
    @Override
    public String getSprintId() {
        // If there are several sprint associations, the one returned depends on HashSet iteration
        // order, which is arbitrary.
        String sprintId = null;

        if (sprintAssoc.size() > 0) {
            sprintId = sprintAssoc.iterator().next().getSprintId();
        }
        return sprintId;
    }

    /**
     * Retrieves the project id for this task
     * 
     * @return the project id or null if none.
     */

    @Override
    public String getProjectId() {
        return primaryKey.getProjectId();
    }

    /**
     * Retrieves the task id for this task
     * 
     * @return the task id or null if none.
     */
    @Override
    public String getTaskId() {
        return primaryKey.getTaskId();
    }

    /**
     * Retrieves the first advanced id for this task
     * 
     * @return the advanced id or null if none.
     */
    @Override
    public String getAdvancedIds() {
        return advancedIds;
    }

    /**
     * Retrieves the advanced rule for this task
     * 
     * @return the advanced rule or null if none.
     */
    @Override
    public String getAdvancedRule() {
        return advancedRule;
    }

    /**
     * Retrieves the name for this task
     * 
     * @return the name or null if none.
     */
    @Override
    public String getName() {
        return StringUtil.emptyToNull(componentName);
    }

    /**
     * Retrieves the description for this task
     * 
     * @return the description or null if none.
     */
    @Override
    public String getDescription() {
        return StringUtil.emptyToNull(description);
    }

    /**
     * Retrieves the durationModel name for this task
     * 
     * @return the durationModel name or null if none.
     */
    @Override
    public String getDurationModel() {
        return StringUtil.emptyToNull(durationModel);
    }

    /**
     * Retrieves the external id for this task
     * 
     * @return the external id or null if none.
     */
    @Override
    public String getExternalId() {
        return StringUtil.emptyToNull(externalId);
    }

    /**
     * Retrieves the last updated date for this task
     * 
     * @return the last updated date or null if none.
     */
    @Override
    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Retrieves the notes for this task
     * 
     * @return the notes or null if none.
     */
    @Override
    public String getNotes() {
        return StringUtil.emptyToNull(notes);
    }

    /**
     * Retrieves the owner id for this task
     * 
     * @return the owner id or null if none.
     */
    @Override
    public String getOwnerId() {
        return StringUtil.emptyToNull(ownerId);
    }

    /**
     * Retrieves the completion percentage for this task
     * 
     * @return the completion percentage or null if none.
     */
    @Override
    public BigDecimal getPercentage() {
        return convertToBigDecimal(percentage);
    }

    /**
     * Retrieves the percentage model for this task
     * 
     * @return the percentage model, Manual if none or unknown.
     */

    @Override
    public Task.PERCENTAGE_MODEL getPercentageModel() {
        // Null, empty or unrecognised stored names all read back as Manual. Enum valueOf matches
        // names exactly, including case, so "manual" also falls back.
        Task.PERCENTAGE_MODEL pm = null;
        if (this.percentageModel != null && this.percentageModel.length() != 0) {
            try {
                pm = Task.PERCENTAGE_MODEL.valueOf(percentageModel);
            } catch (Exception e) {
                pm = Task.PERCENTAGE_MODEL.Manual;
            }
        } else {
            pm = Task.PERCENTAGE_MODEL.Manual;
        }

        return pm;
    }

    /**
     * Retrieves the priority id for this task
     * 
     * @return the priority id or null if none.
     */
    @Override
    public String getPriorityId() {
        return priorityId;
    }

    /**
     * Retrieves the parent id for this task
     * 
     * @return the parent id or null if none.
     */
    @Override
    public String getParentId() {
        return StringUtil.emptyToNull(parentId);
    }

    /**
     * Retrieves the properties for this task
     * 
     * @return the properties or null if none.
     */
    @Override
    public String getProperties() {
        return properties;
    }

    /**
     * Retrieves the start date for this task
     * 
     * @return the start date or null if none.
     */
    @Override
    public Date getStartDate() {
        return convertToDate(startDate);

    }

    /**
     * Retrieves the start date dependency for this task
     * 
     * @return the start date dependency or null if none.
     */
    @Override
    public String getStartDateDependency() {
        return startDateDependency;
    }

    /**
     * Retrieves the start date dependency adjustment for this task
     * 
     * @return the start date adjustment or null if none.
     */
    @Override
    public Integer getStartDateDependencyAdjustment() {
        return convertToInteger(startDateDependencyAdjustment);
    }

    /**
     * Retrieves the status id for this task
     * 
     * @return the status id or null if none.
     */
    @Override
    public String getStatusId() {
        return StringUtil.emptyToNull(statusId);
    }

    /**
     * Retrieves the target date for this task
     * 
     * @return the target date or null if none.
     */
    @Override
    public Date getTargetDate() {
        return convertToDate(targetDate);
    }

    /**
     * Retrieves the target date dependency for this task
     * 
     * @return the target date dependency or null if none.
     */
    @Override
    public String getTargetDateDependency() {
        return targetDateDependency;
    }

    /**
     * Retrieves the target date adjustment for this task
     * 
     * @return the target date dependency adjustment or null if none.
     */
    @Override
    public Integer getTargetDateDependencyAdjustment() {
        return convertToInteger(targetDateDependencyAdjustment);
    }

    /**
     * Retrieves the task number for this task
     * 
     * @return the task number or null if none.
     */
    @Override
    public String getTaskNumber() {
        return StringUtil.emptyToNull(taskNumber);
    }

    /**
     * Sets the task number for this task
     * 
     * @param taskNumber
     *            the task number or null if none.
     */
    @Override
    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    /**
     * Retrieves the typeId for this task
     * 
     * @return the typeId or null if none.
     */
    @Override
    public String getTypeId() {
        return StringUtil.emptyToNull(typeId);
    }

    /**
     * Retrieves the workload distribution model for this task
     * 
     * @return the workload distribution model, LEVELLED if none or unknown.
     */
    @Override
    public Task.WORKLOAD_DIST_TYPE getWorkloadDistModel() {
        // Null, empty or unrecognised stored names all read back as LEVELLED. Enum valueOf matches
        // names exactly, including case.
        Task.WORKLOAD_DIST_TYPE wdt = null;
        if (this.workloadDistributionModel != null && this.workloadDistributionModel.length() != 0
                && !this.workloadDistributionModel.equals("")) {
            try {

                wdt = Task.WORKLOAD_DIST_TYPE.valueOf(workloadDistributionModel);
            } catch (Exception e) {
                wdt = Task.WORKLOAD_DIST_TYPE.LEVELLED;
            }
        } else {
            wdt = Task.WORKLOAD_DIST_TYPE.LEVELLED;
        }

        return wdt;
    }

    /**
     * Sets the advanced Ids for this task.
     * 
     * @param advancedIds
     */
    @Override
    public void setAdvancedIds(String advancedIds) {
        this.advancedIds = advancedIds;
    }

    /**
     * Sets the advanced rule for this task.
     * 
     * @param advancedRule
     */
    @Override
    public void setAdvancedRule(String advancedRule) {
        this.advancedRule = advancedRule;
    }

    /**
     * Sets the name of this task
     * 
     * @param name
     *            the name of this task
     */
    @Override
    public void setName(String name) {
        this.componentName = name;
    }

    /**
     * Sets the description of this task
     * 
     * @param description
     *            the description of this task
     */
    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the durationModel name of this task
     * 
     * @param durationModel
     *            the durationModel name
     */
    @Override
    public void setDurationModel(String durationModel) {
        this.durationModel = durationModel;
    }

    /**
     * Sets the external id of this task
     * 
     * @param externalId
     *            the external id
     */
    @Override
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Sets the last updated info of this task
     * 
     * @param lastUpdated
     *            the last updated info
     */
    @Override
    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Sets the notes of this task
     * 
     * @param notes
     *            the notes
     */
    @Override
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Sets the ownerId of this task
     * 
     * @param ownerId
     *            the ownerId
     */
    @Override
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Sets the percentage for this task
     * 
     * @param percentage
     *            the percentage
     */
    @Override
    public void setPercentage(BigDecimal percentage) {
        // The value passes through doubleValue() and NumberFormatUtil before it is stored as text.
        // getPercentage parses that text back, so it returns the formatted value, not necessarily
        // the exact BigDecimal that was passed in.
        this.percentage = convertFromBigDecimal(percentage);
    }

    /**
     * Sets the percentage model for this task
     * 
     * @param pm
     *            the percentage model
     */
    @Override
    public void setPercentageModel(Task.PERCENTAGE_MODEL pm) {
        this.percentageModel = pm == null ? null : pm.name();
    }

    /**
     * Sets the priority id for this task
     * 
     * @param priorityId
     *            the priority id
     */
    @Override
    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    /**
     * Sets the parent id for this task
     * 
     * @param parentId
     *            the parent id
     */
    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Sets the properties for this task
     * 
     * @param properties
     *            the properties
     */
    @Override
    public void setProperties(String properties) {
        this.properties = properties;
    }

    /**
     * Sets the start date for this task
     * 
     * @param startDate
     *            the startDate
     */
    @Override
    public void setStartDate(Date startDate) {
        if (startDate == null) {
            this.startDate = null;
        } else {
            // Dates are stored as text produced by DateFormatUtil. getStartDate parses that text
            // back, so the round trip keeps only what that format holds.
            this.startDate = DateFormatUtil.dateToString(startDate);
        }
    }

    /**
     * Sets the start date dependency for this task
     * 
     * @param sdd
     *            the startDateDependency
     */
    @Override
    public void setStartDateDependency(String sdd) {
        this.startDateDependency = sdd;
    }

    /**
     * Sets the start date dependency adjustment for this task
     * 
     * @param sdda
     *            the startDateDependencyAdjustment
     */

    @Override
    public void setStartDateDependencyAdjustment(Integer sdda) {
        // Stored as decimal text, so -3 becomes "-3". getStartDateDependencyAdjustment parses it
        // back with Integer.parseInt.
        this.startDateDependencyAdjustment = sdda == null ? null : sdda.toString();
    }

    /**
     * Sets the status id for this task
     * 
     * @param statusId
     *            the status id of this task
     */
    @Override
    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    /**
     * Sets the target date for this task
     * 
     * @param targetDate
     *            the target date
     */
    @Override
    public void setTargetDate(Date targetDate) {
        if (targetDate == null) {
            this.targetDate = null;
        } else {
            this.targetDate = DateFormatUtil.dateToString(targetDate);
        }
    }

    /**
     * Sets the target date dependency for this task
     * 
     * @param tdd
     *            the targetDateDependency
     */
    @Override
    public void setTargetDateDependency(String tdd) {
        this.targetDateDependency = tdd;
    }

    /**
     * Sets the target date dependency adjustment for this task
     * 
     * @param tdda
     *            the targetDateDependencyAdjustment
     */
    @Override
    public void setTargetDateDependencyAdjustment(Integer tdda) {
        this.targetDateDependencyAdjustment = tdda == null ? null : tdda.toString();
    }

    /**
     * Sets the type for this task
     * 
     * @param typeId
     *            the type of the task
     */
    @Override
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Gets the URI of the task, which should be unique
     * 
     * @return String containing unique URI of task.
     */
    @Override
    public String getUri() {
        return StringUtil.emptyToNull(this.uri);
    }

    /**
     * Sets the URI of the task, which should be unique
     * 
     * @param uri
     *            a String containing the task's unique URI.
     */
    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Determines if the task is external
     * 
     * @return true if the task is an external task
     */
    @Override
    public boolean isExternalTask() {
        // An empty uri counts as not external, which matches getUri returning null for an empty
        // string.
        boolean status = false;
        if (uri != null && uri.length() > 0) {
            status = true;
        }
        return status;
    }

    /**
     * Sets the workload distribution model for this task
     * 
     * @param workloadDistModel
     *            the workload distribution model, must not be null
     */
    @Override
    public void setWorkloadDistModel(Task.WORKLOAD_DIST_TYPE workloadDistModel) {
        // Null is rejected rather than stored. Reads of an empty or unknown value fall back to
        // LEVELLED instead.
        if (workloadDistModel == null) {
            throw new IllegalArgumentException("Workload Distribution Model cannot be null");
        } else {
            this.workloadDistributionModel = workloadDistModel.name();
        }
    }

    /**
     * Add a resource (cost or man hour)
     * 
     * @param res
     *            The resource to add
     */
    @Override
    public void addResource(TaskResource res) {
        // A null resource is rejected before anything is changed.
        if (res == null) {
            throw new IllegalArgumentException("Invalid (null) task resource.");
        }

        // setTask runs before the type check, so a resource of an unsupported type already has
        // this task set when the exception is thrown.
        res.setTask(this);
        if (res instanceof CostResource) {
            costResources.add((CostResource) res);
        } else if (res instanceof ManHourResource) {
            manHourResources.add((ManHourResource) res);
        } else {
            throw new IllegalArgumentException("Only CostResource and ManHourResources are currently supported.");
        }
    }

    /**
     * Add resources (cost or man hour). Generic collection could include a mix of both types.
     * 
     * @param res
     *            The resources to add
     */
    @Override
    public boolean addResources(Collection<TaskResource> res) {
        // The result is false if any element was already present in its set by the set's
        // comparison. Elements handled before an unsupported type throws stay added.
        if (res == null) {
            throw new IllegalArgumentException("Invalid (null) task resource collection.");
        }
        boolean result = true;

        // A null element fails with a NullPointerException at the setTask call.
        for (TaskResource tr : res) {
            tr.setTask(this);
            if (tr instanceof CostResource) {
                if (!costResources.add((CostResource) tr)) {
                    result = false;
                }
            } else if (tr instanceof ManHourResource) {
                if (!manHourResources.add((ManHourResource) tr)) {
                    result = false;
                }
            } else {
                throw new IllegalArgumentException("Only CostResource and ManHourResources are currently supported.");
            }
        }
        return result;
    }

    /**
     * Remove resource (cost or man hour).
     * 
     * @param res
     *            TaskResource to remove of either type.
     * @return true if removed successfully
     */
    @Override
    public boolean removeResource(TaskResource res) {
        // A null resource is rejected before anything is changed.
        if (res == null) {
            throw new IllegalArgumentException("Invalid (null) task resource.");
        }
        // The resource is detached even when it was not in either set, in which case the method
        // returns false.
        res.setTask(null);
        if (res instanceof CostResource) {
            return costResources.remove((CostResource) res);
        } else if (res instanceof ManHourResource) {
            return manHourResources.remove((ManHourResource) res);
        } else {
            throw new IllegalArgumentException("Only CostResource and ManHourResources are currently supported.");
        }
    }

    /**
     * Remove resources (cost or man hour). Generic collection could include a mix of both types.
     * 
     * @param res
     *            The resources to remove
     * @return true if all were removed successfully
     */
    @Override
    public boolean removeResources(Collection<TaskResource> res) {
        // The result is false if any element was not present in its set. Elements handled before
        // an unsupported type throws stay removed and detached.
        if (res == null) {
            throw new IllegalArgumentException("Invalid (null) task resource collection.");
        }
        boolean result = true;

        for (TaskResource tr : res) {
            tr.setTask(null);
            if (tr instanceof CostResource) {
                if (!costResources.remove((CostResource) tr)) {
                    result = false;
                }
            } else if (tr instanceof ManHourResource) {
                if (!manHourResources.remove((ManHourResource) tr)) {
                    result = false;
                }
            } else {
                throw new IllegalArgumentException("Only CostResource and ManHourResources are currently supported.");
            }
        }
        return result;
    }

    /**
     * Removes all man hour and cost resources
     * 
     */
    @Override
    public void clearResources() {
        // The removed resources keep their task reference, because setTask(null) is not called
        // here.
        manHourResources.clear();
        costResources.clear();
    }

    /**
     * Removes all man hour resources
     * 
     */
    @Override
    public void clearManHourResources() {
        // The removed resources keep their task reference, because setTask(null) is not called
        // here.
        manHourResources.clear();
    }

    /**
     * Removes all cost resources
     * 
     */
    @Override
    public void clearCostResources() {
        // The removed resources keep their task reference, because setTask(null) is not called
        // here.
        costResources.clear();
    }

    /**
     * Traverse the cost resource collection to find match. Return null if not found.
     * 
     * @param resourceId
     *            Identifies resource we want to find in collection.
     * @return The cost resource or null if not found.
     */
    @Override
    public CostResource getCostResource(String resourceId) {
        // This is a linear scan in TreeSet order that returns the first resource whose id equals
        // the argument. A null argument never matches.
        for (CostResource tr : costResources) {
            if (tr.getResourceId().equals(resourceId)) {
                return tr;
            }
        }
        return null;
    }

    /**
     * Get all the cost resources for this task
     * 
     * @return The collection of cost resources associated with this task
     */
    @Override
    public final Set<CostResource> getCostResources() {
        // Callers get a read-only view of the live set, so they cannot bypass addResource and its
        // setTask call. Later changes still show through the view.
        return Collections.unmodifiableSet(costResources);
    }

    /**
     * Traverse the man hour collection to find match. Return null if not found.
     * 
     * @param resourceId
     *            Identifies resource we want to find in collection.
     * @return The man hour resource or null if not found.
     */
    @Override
    public ManHourResource getManHourResource(String resourceId) {
        // This is a linear scan in TreeSet order that returns the first resource whose id equals
        // the argument. A null argument never matches.
        for (ManHourResource tr : manHourResources) {
            if (tr.getResourceId().equals(resourceId)) {
                return tr;
            }
        }
        return null;
    }

    /**
     * Get all the man hour resources for this task
     * 
     * @return The collection of man hour resources associated with this task
     */
    @Override
    public final Set<ManHourResource> getManHourResources() {
        // Callers get a read-only view of the live set, so they cannot bypass addResource and its
        // setTask call. Later changes still show through the view.
        return Collections.unmodifiableSet(manHourResources);
    }

    /**
     * 
     * @see com.borland.bms.teamfocus.task.Task#getPrimaryKey()
     */
    @Override
    public Task.PrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    /**
     * Sets the primary key of this task.
     * 
     * @param primaryKey
     *            the primary key
     */
    public void setPrimaryKey(Task.PrimaryKey primaryKey) {
        this.primaryKey = primaryKey;
    }

    /**
     * Get task type of this task. See TASK_TYPE for details.
     * 
     * @throws DataInconsistencyException
     *             When task incorrectly represents more than one e.g. a sprint and a story.
     * @return the task type
     */
    @Override
    public Task.TASK_TYPE getTaskType() throws DataInconsistencyException {

        // Having both sprint and story associations is an error rather than a choice between them.
        // A task with neither is TASK_REGULAR.
        Task.TASK_TYPE taskType = Task.TASK_TYPE.TASK_REGULAR;
        boolean isStoryTask = storyAssoc.size() > 0;
        boolean isSprintTask = sprintAssoc.size() > 0;

        if (isSprintTask && isStoryTask) {
            throw new DataInconsistencyException("A task cannot represent a sprint and story at same time.");
        } else {
            if (isSprintTask) {
                taskType = Task.TASK_TYPE.TASK_SPRINT;
            } else if (isStoryTask) {
                taskType = Task.TASK_TYPE.TASK_STORY;
            }
        }

        return taskType;
    }

    /**
     * Get the total planned hours for all the man hour resources
     * 
     * @return Sum of all planned hours
     */
    @Override
    public BigDecimal getTotalPlannedHours() {
        // Resources with null planned hours are skipped. If none has a value, the result is null,
        // not zero. For example, 2.5 and 4 with one null give 6.5.
        BigDecimal result = null;

        if (getManHourResources() == null) {
            return result;
        }

        for (ManHourResource mhr : getManHourResources()) {
            if (mhr.getPlannedHours() != null) {
                if (result == null) {
                    result = mhr.getPlannedHours();
                } else {
                    result = result.add(mhr.getPlannedHours());
                }
            }
        }

        return result;
    }

    /**
     * Get the total spent hours for all the man hour resources
     * 
     * @return Sum of all spent hours
     */
    @Override
    public BigDecimal getTotalSpentHours() {
        // Resources with null spent hours are skipped. If none has a value, the result is null,
        // not zero. For example, 1 and 3.25 give 4.25.
        BigDecimal result = null;

        if (getManHourResources() == null) {
            return result;
        }

        for (ManHourResource mhr : getManHourResources()) {
            if (mhr.getSpentHours() != null) {
                if (result == null) {
                    result = mhr.getSpentHours();
                } else {
                    result = result.add(mhr.getSpentHours());
                }
            }
        }

        return result;
    }

    /**
     * Get the total remaining hours for all the man hour resources
     * 
     * @return Sum of all remaining hours
     */
    @Override
    public BigDecimal getTotalRemainingHours() {
        // Resources with null remaining hours are skipped. If none has a value, the result is
        // null, not zero. For example, 8 and 0 give 8.
        BigDecimal result = null;

        if (getManHourResources() == null) {
            return result;
        }

        for (ManHourResource mhr : getManHourResources()) {
            if (mhr.getRemainingHours() != null) {
                if (result == null) {
                    result = mhr.getRemainingHours();
                } else {
                    result = result.add(mhr.getRemainingHours());
                }
            }
        }

        return result;
    }

    /**
     * Get the total planned cost for all the cost resources
     * 
     * @return Sum of all planned cost
     */
    @Override
    public BigDecimal getTotalPlannedCost() {
        // A resource counts only when both the planned cost and its amount are non-null. If none
        // qualifies, the result is null, not zero. For example, 100 and 250.50 give 350.50.
        BigDecimal result = null;

        if (getCostResources() == null) {
            return result;
        }

        for (CostResource cr : getCostResources()) {
            if (cr.getPlannedCost() != null && cr.getPlannedCost().getAmount() != null) {
                if (result == null) {
                    result = cr.getPlannedCost().getAmount();
                } else {
                    result = result.add(cr.getPlannedCost().getAmount());
                }
            }
        }

        return result;
    }

    /**
     * Get the total spent cost for all the cost resources
     * 
     * @return Sum of all spent cost
     */
    @Override
    public BigDecimal getTotalSpentCost() {
        // A resource counts only when both the spent cost and its amount are non-null. If none
        // qualifies, the result is null, not zero. For example, 40 and 60 give 100.
        BigDecimal result = null;

        if (getCostResources() == null) {
            return result;
        }

        for (CostResource cr : getCostResources()) {
            if (cr.getSpentCost() != null && cr.getSpentCost().getAmount() != null) {
                if (result == null) {
                    result = cr.getSpentCost().getAmount();
                } else {
                    result = result.add(cr.getSpentCost().getAmount());
                }
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The hash depends only on primaryKey, to stay consistent with equals. Changing the key
        // while the task is held in a hashed collection leaves it in the wrong bucket.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((primaryKey == null) ? 0 : primaryKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The class must match exactly. This class is final, so no subclass can break symmetry.
        if (getClass() != obj.getClass())
            return false;
        final TaskImpl other = (TaskImpl) obj;
        // Two tasks are equal when their primary keys are equal, or when both keys are null. No
        // other field is compared.
        if (primaryKey == null) {
            if (other.primaryKey != null)
                return false;
        } else if (!primaryKey.equals(other.primaryKey))
            return false;
        return true;
    }

    /**
     * Convert from String (maybe null) into Date (may be null)
     * 
     * @param dateStr
     *            Date in String format (may be null)
     * @return Date from string conversion or null
     */
    private final Date convertToDate(String dateStr) {
        Date date = null;
        // Null and empty strings both give null. Any other text is handed to
        // DateFormatUtil.parseDate.
        if (dateStr != null && dateStr.length() != 0) {
            date = DateFormatUtil.parseDate(dateStr);
        }
        return date;
    }

    /**
     * Gets the sprintAssoc member.
     * 
     * @return the sprint assoc
     */
    Set<SprintTaskAssoc> getSprintAssoc() {
        return sprintAssoc;
    }

    /**
     * Sets the sprintAssoc member. Exposed to package only.
     * 
     * @param sprintAssoc
     *            the sprint assoc
     */
    void setSprintAssoc(Set<SprintTaskAssoc> sprintAssoc) {
        // The set is replaced, not copied, so the caller's set becomes this task's live
        // association set. getSprintId and getTaskType assume it is not null.
        this.sprintAssoc = sprintAssoc;
    }

    /**
     * Gets the storyAssoc member.
     * 
     * @return the story assoc
     */
    Set<StoryTaskAssoc> getStoryAssoc() {
        return storyAssoc;
    }

    /**
     * Sets the storyAssoc member. Exposed to package only.
     * 
     * @param storyAssoc
     *            the story assoc
     */
    void setStoryAssoc(Set<StoryTaskAssoc> storyAssoc) {
        // The set is replaced, not copied, so the caller's set becomes this task's live
        // association set. getStoryId and getTaskType assume it is not null.
        this.storyAssoc = storyAssoc;
    }

    /**
     * Convert the stored string to integer
     * 
     * @param str
     *            stored string
     * @return the int
     */
    private final Integer convertToInteger(String str) {
        Integer val = null;
        // Null and empty strings give null. Text that is not a plain int, such as "1.5", throws
        // NumberFormatException.
        if (str != null && str.length() != 0) {
            val = Integer.parseInt(str);
        }
        return val;
    }

    /**
     * Convert string representation of number into BigDecimal.
     * 
     * @param numberStr
     *            String to convert
     */
    final protected BigDecimal convertToBigDecimal(String numberStr) {
        BigDecimal val = null;
        if (numberStr != null && numberStr.length() != 0) {
            // Null and empty strings give null. Text the BigDecimal constructor cannot parse
            // throws NumberFormatException.
            val = new BigDecimal(numberStr);
        }
        return val;
    }

    /**
     * Convert BigDecimal to string representation for use as presentation.
     * 
     * @param number
     *            BigDecimal value to convert to String.
     */
    final protected String convertFromBigDecimal(BigDecimal number) {
        String val = null;
        if (number != null) {
            // The value is converted to double before formatting, so digits beyond double
            // precision are not preserved.
            val = NumberFormatUtil.decimalNumber(number.doubleValue(), false);
        }
        return val;
    }

    @Override
    public void accept(TaskVisitor v) {
        // The visitor is handed this task so that it can dispatch on the concrete type.
        v.visit(this);

    }

}
