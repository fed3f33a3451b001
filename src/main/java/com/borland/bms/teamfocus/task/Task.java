package com.borland.bms.teamfocus.task;

import com.borland.bms.framework.exception.DataInconsistencyException;
import com.borland.bms.teamfocus.obstacle.Obstacle;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Set;

/**
 * TeamFocus Task Business Object
 */

public interface Task {

	/**
	 * Defines the maximum length of task name.
	 */
	public static final int NAME_MAX_LENGTH = 75;

	/**
	 * Defines the maximum length of task status.
	 */
	public static final int STATUS_MAX_LENGTH = 255;

	/**
	 * Defines the maximum length of task's description.
	 */
	public static final int DESCRIPTION_MAX_LENGTH = 4000;

	/**
	 * Defines the maximum length of task's StoryId.
	 */
	public static final int STORYID_MAX_LENGTH = -1;

	/**
	 * Defines the maximum length of task's TaskId.
	 */
	public static final int TASKID_MAX_LENGTH = -1;

	/**
	 * Defines the maximum length of task's estimated effort.
	 */
	public static final int ESTIMATED_EFFORT_MAX_LENGTH = 12;

	/**
	 * Defines the maximum length of task's spent effort.
	 */
	public static final int SPENT_EFFORT_MAX_LENGTH = 12;

	/**
	 * Defines the maximum length of task's remaining effort.
	 */
	public static final int REMAINING_EFFORT_MAX_LENGTH = 12;

	/**
	 * Not-Started effortless status
	 */
	public static final String TASK_NOTSTARTED = "000000000001";

	/**
	 * Started effortless status
	 */
	public static final String TASK_STARTED = "000000000002";

	/**
	 * Completed effortless status
	 */
	public static final String TASK_COMPLETED = "000000000003";

	/**
	 * Cancelled effortless status
	 */
	public static final String TASK_CANCELLED = "000000000004";

	/**
	 * Defines a delimiter set of chars for start date dependency
	 */
	public static final String ITEM_REQ_DT_DEPENDENCY = "000000000000"
			+ "XXXXXXXXXXXX" + "_START";

	/**
	 * Business interface for a task, with field length limits, fixed status ids, and the
	 * enumerations used by task operations.
	 */
	public String getParentId();

	public void setParentId(String parentId);

	public PrimaryKey getPrimaryKey();

	public String getName();

	public void setName(String name);

	public String getDescription();

	public void setDescription(String description);

	public String getNotes();

	public void setNotes(String notes);

	/***************************************************************************
	 * Get start date field.
	 * 
	 * @return start date of task
	 */
	public Date getStartDate();

	public void setStartDate(Date startDate);

	/***************************************************************************
	 * Get start date dependency.
	 * 
	 * @return start date dependency
	 */
	public String getStartDateDependency();

	public void setStartDateDependency(String startDateDependency);

	/***************************************************************************
	 * Get start date dependency adjustment
	 * 
	 * @return start date dependency adjustment
	 */
	public Integer getStartDateDependencyAdjustment();

	public void setStartDateDependencyAdjustment(
			Integer startDateDependencyAdjustment);

	/***************************************************************************
	 * Get target date field.
	 * 
	 * @return target date of task
	 */
	public Date getTargetDate();

	public void setTargetDate(Date targetDate);

	/***************************************************************************
	 * Get target date dependency.
	 * 
	 * @return target date dependency
	 */
	public String getTargetDateDependency();

	public void setTargetDateDependency(String targetDateDependency);

	/***************************************************************************
	 * Get target date dependency adjustment.
	 * 
	 * @return target date dependency adjustment
	 */
	public Integer getTargetDateDependencyAdjustment();

	public void setTargetDateDependencyAdjustment(
			Integer targetDateDependencyAdjustment);

	public String getAdvancedRule();

	/***************************************************************************
	 * Set advanced rule for this task
	 * 
	 */
	public void setAdvancedRule(String advancedRule);

	public String getAdvancedIds();

	/***************************************************************************
	 * Set advanced ids for this task
	 * 
	 */
	public void setAdvancedIds(String advancedIds);

	public String getStatusId();

	public void setStatusId(String statusId);

	public String getOwnerId();

	public void setOwnerId(String ownerId);

	public String getPriorityId();

	public void setPriorityId(String priorityId);

	public String getTypeId();

	public void setTypeId(String typeId);

	public BigDecimal getPercentage();

	public void setPercentage(BigDecimal percentage);

	public PERCENTAGE_MODEL getPercentageModel();

	public void setPercentageModel(PERCENTAGE_MODEL percentageModel);

	/***************************************************************************
	 * @return the last updated date
	 */
	public String getLastUpdated();

	public void setLastUpdated(String lastUpdated);

	public String getDurationModel();

	public void setDurationModel(String durationModel);

	public WORKLOAD_DIST_TYPE getWorkloadDistModel();

	public void setWorkloadDistModel(WORKLOAD_DIST_TYPE workloadDistModel);

	/***************************************************************************
	 * Get external task id
	 * 
	 * @return id of external task
	 */
	public String getExternalId();

	/***************************************************************************
	 * Sets id of an external task
	 * 
	 * @param externalId
	 */
	public void setExternalId(String externalId);

	/***************************************************************************
	 * Optional string that contains additional data for the task
	 * 
	 * @param properties
	 */
	public void setProperties(String properties);

	/***************************************************************************
	 * @return string with additional data, may be null
	 */
	public String getProperties();

	void addResource(TaskResource resource);

	boolean addResources(Collection<TaskResource> resources);

	boolean removeResource(TaskResource resource);

	boolean removeResources(Collection<TaskResource> resources);

	void clearResources();

	void clearManHourResources();
	
	void clearCostResources();
	
	public String getUri();

	public void setUri(String uri);

	public String getSprintId();

	boolean isExternalTask();

	/***************************************************************************
	 * @return obstacles for this task
	 */
	public Set<Obstacle> getObstacles();

	public void setObstacles(Set<Obstacle> obstacles);

	/***************************************************************************
	 * @return task metrics object containing effort numbers for this task
	 */
	public TaskMetric getTaskMetric();

	public void setTaskMetric(TaskMetric taskMetric);

	public String getStoryId();

	public TASK_TYPE getTaskType() throws DataInconsistencyException;

	public String getTaskId();

	public String getProjectId();

	// Task Resources related methods, the type is ManHourResource or CostResource
	public CostResource getCostResource(String resourceId);

	public Set<CostResource> getCostResources();

	public ManHourResource getManHourResource(String resourceId);

	public Set<ManHourResource> getManHourResources();

	public BigDecimal getTotalPlannedHours();
	
	public BigDecimal getTotalSpentHours();

	public BigDecimal getTotalRemainingHours();

	public BigDecimal getTotalPlannedCost();

	public BigDecimal getTotalSpentCost();
	
	public void accept(TaskVisitor visitor);

	/**
	 * Enumeration of percentage computation models.
	 */
	public enum PERCENTAGE_MODEL {
		Manual, Computed, Averaged, Weighted
	};

	/**
	 * Enumeration of modes of task entry operations
	 */
	public enum TASK_SAVE_MODE {
		CREATE, CREATE_ABOVE, CREATE_BELOW, SUBTASK_BELOW, TEMPLATE_ABOVE, TEMPLATE_BELOW, SUBTASK_INDENT, SUBTASK_OUTDENT, MOVE_UP, MOVE_DOWN, MOVE_TOP, MOVE_BOTTOM, MOVE_DIRECT, SUBTASK_BATCH_INDENT, SUBTASK_BATCH_OUTDENT, COPY_TASK, MIRROR_TASKS, UNMIRROR_TASKS, TEMPLATE_IMPORT, FRONT_TOTAL, FRONT_AVAIL
	};

	public enum WORKLOAD_DIST_TYPE {
		LEVELLED, FRONT_TOTAL, FRONT_TOTAL_COMPLETION, FRONT_AVAIL;

		public static WORKLOAD_DIST_TYPE fromWorkloadDistributionModelString(String distributionModel) {

			// An empty string maps to LEVELLED; a null argument throws NullPointerException.
			if (distributionModel.equals("LEVELLED") || distributionModel.equals("")) {
				return LEVELLED;
			} else if (distributionModel.equals("FRONT_TOTAL_DURATION") || distributionModel.equals("FRONT_TOTAL_COMPLETION") || distributionModel.equals("FRONT_TOTAL")) {
				return FRONT_TOTAL;
			} else if (distributionModel.equals("FRONT_AVAIL_DURATION") || distributionModel.equals("FRONT_AVAIL_COMPLETION") || distributionModel.equals("FRONT_AVAIL")) {
				return FRONT_AVAIL;
			}

			throw new IllegalArgumentException("Invalid value for creating a WORKLOAD_DIST_TYPE enumeration " + distributionModel);
		}

		public static String formatDistributionModel(WORKLOAD_DIST_TYPE distributionModel) {
			// FRONT_TOTAL_COMPLETION and null have no branch and throw IllegalArgumentException.
			if (distributionModel == LEVELLED) {
				return "LEVELLED";
			} else if (distributionModel == FRONT_TOTAL) {
				return "FRONT_TOTAL";
			} else if (distributionModel == FRONT_AVAIL) {
				return "FRONT_AVAIL";
			}
			throw new IllegalArgumentException("Invalid value for a WORKLOAD_DIST_TYPE enumeration " + distributionModel);
		}
	}

	/**
	 * Enumeration of timesheet operations
	 */
	public enum TIMESHEET_MODE {
	};

	public enum TASK_TYPE {
		TASK_REGULAR, TASK_SPRINT, TASK_STORY
	}

	/**
	 * Primary key of a task, made of project id and task id.
	 */
	public static final class PrimaryKey implements Serializable {

		private static final long serialVersionUID = 111111111L;

		protected String projectId = null;

		protected String taskId = null;

		public PrimaryKey() {
		}

		public PrimaryKey(String projectId, String taskId) {
			this.projectId = projectId;
			this.taskId = taskId;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			// Exact class match, so subclasses never equal this key.
			if (getClass() != obj.getClass()) {
				return false;
			}
			if (getClass().getEnclosingClass() != obj.getClass().getEnclosingClass()) {
				return false;
			}

			PrimaryKey other = (PrimaryKey) obj;
			if (!equals(this.getProjectId(), other.getProjectId())) {
				return false;
			}
			if (!equals(this.getTaskId(), other.getTaskId())) {
				return false;
			}

			// This is to prevent not overriding the regular equals() when
			// the key has not been set.
			if (((other.projectId == null) && (other.taskId == null) && (projectId == null) && (taskId == null))) {
				return super.equals(obj);
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Null parts are skipped rather than hashed; for example a key with only a task id "T"
			// hashes to 37 * 17 + "T".hashCode() = 629 + 84 = 713.
			int result = 17;
			if (getProjectId() != null) {
				result = (37 * result + getProjectId().hashCode());
			}
			if (getTaskId() != null) {
				result = (37 * result + getTaskId().hashCode());
			}

			// This is to prevent not overriding the regular hashCode() when
			// the key has not been set.
			if ((this.projectId == null) && (this.taskId == null)) {
				return super.hashCode();
			}
			return result;
		}

		protected boolean equals(Object o1, Object o2) {
			if (o1 == null) {
				if (o2 != null) {
					return false;
				}
				return true;
			}
			if (o2 == null) {
				return false;
			}

			return o1.equals(o2);
		}

		@Override
		public String toString() {
			StringBuilder b = new StringBuilder();
			b.append("Task ").append("(ProjectId=").append(getProjectId());
			b.append("(TaskId=").append(getTaskId()).append(")");

			return b.toString();
		}

		/**
		 * Orders by project id, then task id, with null sorting before any value; the class does
		 * not implement Comparable.
		 */
		public int compareTo(PrimaryKey o) {
			if (this == o) {
				return 0;
			}

			int result = compareTo(this.getProjectId(), o.getProjectId());
			if (result == 0) {
				result = compareTo(this.getTaskId(), o.getTaskId());
			}
			return result;
		}

		protected int compareTo(String o1, String o2) {
			if (o1 == null) {
				if (o2 != null) {
					return -1;
				}
				return 0;
			}
			if (o2 == null) {
				return 1;
			}
			return o1.compareTo(o2);
		}
	}

}
