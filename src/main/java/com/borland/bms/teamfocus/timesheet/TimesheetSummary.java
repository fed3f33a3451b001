package com.borland.bms.teamfocus.timesheet;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stores: TotalSpentHours, Mapped to a particular: ProjectId, TaskId,
 * ResourceId and UserId.
 */
public class TimesheetSummary {

	/**
	 * Primary Key.
	 */
	private PrimaryKey primaryKey = new PrimaryKey();

	/**
	 * Total spent hours.
	 */
	private String totalSpentHours = "";

	/**
	 * Parses the stored two-decimal text back to BigDecimal on every call.
	 */
	public BigDecimal getTotalSpentHours() {
		return StringUtil.parseToBigDecimal(totalSpentHours);
	}

	public void setTotalSpentHours(BigDecimal totalSpentHours) {
		// Stored as text rounded to two decimals, so the full precision of the argument is not
		// kept.
		this.totalSpentHours = StringUtil.parseBigDecimal(totalSpentHours, 2);
	}

	/**
	 * Gets the primary key of this summary.
	 */
	public final PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Sets the summary's primary key.
	 */
	public final void setPrimaryKey(PrimaryKey primaryKey) {
		// A null key is rejected so getPrimaryKey never returns null.
		if (primaryKey == null) {
			throw new IllegalArgumentException("Invalid (null) primary key.");
		}
		this.primaryKey = primaryKey;
	}

	/**
	 * TimesheetSummary#PrimaryKey of TimesheetSummary. Consists of ProjectId,
	 * TaskId, ResourceId and UserId.
	 */
	public static final class PrimaryKey implements Serializable,
			Comparable<PrimaryKey> {

		private String projectId = null;
		private String taskId = null;
		private String resourceId = null;
		private String userId = null;

		public PrimaryKey() {
			super();
		}

		/**
		 * Analytical constructor. Initializes new object.
		 */
		public PrimaryKey(String ProjectId, String taskId, String resourceId,
				String userId) {
			super();
			this.projectId = ProjectId;
			this.taskId = taskId;
			this.resourceId = resourceId;
			this.userId = userId;
		}

		/**
		 * Gets ProjectId of this object.
		 */
		public final String getProjectId() {
			return projectId;
		}

		/**
		 * Sets the ProjectId of this object.
		 */
		public final void setProjectId(String ProjectId) {
			this.projectId = ProjectId;
		}

		/**
		 * Gets the TaskId of this object.
		 */
		public final String getTaskId() {
			return taskId;
		}

		/**
		 * Sets the TaskId of this object.
		 */
		public final void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		/**
		 * Gets the resourceId of this object.
		 */
		public final String getResourceId() {
			return resourceId;
		}

		/**
		 * Sets the resourceId of this object.
		 */
		public final void setResourceId(String resourceId) {
			this.resourceId = resourceId;
		}		

		/**
		 * Gets the userId of this object.
		 */
		public final String getUserId() {
			return userId;
		}

		/**
		 * Sets the userId of this object.
		 */
		public final void setUserId(String userId) {
			this.userId = userId;
		}

		/**
		 * Checks if two PrimaryKeys are equal.
		 */
		public final boolean equals(Object obj) {
			// instanceof already returns false for null, so the explicit null test is redundant
			// but harmless.
			if (obj == null || !(obj instanceof PrimaryKey))
				return false;
			if (this == obj)
				return true;
			// A key with any null field never equals another key, not even an identical one. Only
			// the same instance matches, because of the check just above.
			if (getProjectId() == null || getTaskId() == null
					|| getResourceId() == null || getUserId() == null) {
				return false;
			} else {
				PrimaryKey other = (PrimaryKey) obj;
				// This cannot be reached, since every field was already found non-null.
				if ((projectId == null) && (taskId == null)
						&& (resourceId == null) && (userId == null)
						&& (other.projectId == null) && (other.taskId == null)
						&& (other.resourceId == null) && (other.userId == null))
					return super.equals(obj);
				if (!equals(getProjectId(), other.getProjectId()))
					return false;
				if (!equals(getTaskId(), other.getTaskId()))
					return false;
				if (!equals(getResourceId(), other.getResourceId()))
					return false;
				if (!equals(getUserId(), other.getUserId()))
					return false;
				return true;
			}
		}

		/**
		 * Calculates the hashCode of PrimaryKey.
		 */
		public final int hashCode() {
			// Incomplete keys use the identity hash, which matches the identity-only equality
			// above.
			if (getProjectId() == null || getTaskId() == null
					|| getResourceId() == null || getUserId() == null) {
				return super.hashCode();
			} else {
				int result = 17;
				// All four fields are non-null here, so each one contributes. Starting from 17,
				// each step computes 37 * result + field hash.
				if (getProjectId() != null)
					result = 37 * result + getProjectId().hashCode();
				if (getTaskId() != null)
					result = 37 * result + getTaskId().hashCode();
				if (getResourceId() != null)
					result = 37 * result + getResourceId().hashCode();
				if (getUserId() != null)
					result = 37 * result + getUserId().hashCode();
				return result;
			}
		}

		/**
		 * Checks if two objects are equal.
		 */
		private final boolean equals(Object o1, Object o2) {
			if (o1 == null) {
				if (o2 != null)
					return false;
			} else {
				if (o2 == null)
					return false;
				else if (!o1.equals(o2))
					return false;
			}
			return true;
		}

		/**
		 * Compares two PrimaryKeys by comparing their attributes.
		 */
		public final int compareTo(PrimaryKey key) {
			// Orders by project, then task, then resource, then user. When all four match, ties
			// are broken by hashCode in descending order.
			int p1 = compareTo(getProjectId(), key.getProjectId());
			if (p1 == 0) {
				p1 = compareTo(getTaskId(), key.getTaskId());
				if (p1 == 0) {
					p1 = compareTo(getResourceId(), key.getResourceId());
					if (p1 == 0) {
						p1 = compareTo(getUserId(), key.getUserId());
						if (p1 == 0) {
							int h1 = hashCode();
							int h2 = key.hashCode();
							// Incomplete keys with the same fields get identity hashes, so they
							// order by identity and usually do not compare as 0.
							p1 = (h1 == h2 ? 0 : (h1 > h2 ? -1 : 1));
						}
					}
				}
			}
			return p1;
		}

		/**
		 * Compares two objects by comparing their attributes. One or both
		 * attributes can be null.
		 */
		private int compareTo(String o1, String o2) {
			// A null field sorts before any non-null value.
			if (o1 == null) {
				if (o2 != null)
					return -1;
				else
					return 0;
			}
			if (o2 == null)
				return 1;
			else
				return o1.compareTo(o2);
		}

		public String toString() {
			return new StringBuilder("TaskResource ").append("(ProjectId=")
					.append(getProjectId()).append("(TaskId=")
					.append(getTaskId()).append("(ResourceId=")
					.append(getResourceId()).append(")").append("UserId=")
					.append(getUserId()).append(")").toString();
		}
	}
}
