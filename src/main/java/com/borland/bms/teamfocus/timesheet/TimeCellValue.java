package com.borland.bms.teamfocus.timesheet;

import com.borland.bms.common.util.StringUtil;
import com.melvario.platform.data.ColumnWidth;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A class for storing user cell Values from the timesheet table.
 */
public class TimeCellValue {

	/**
	 * This class does not implement Serializable, so this constant has no effect on serialization.
	 */
	private static final long serialVersionUID = 888888888L;

	/**
	 * Primary Key.
	 */
	protected PrimaryKey primaryKey = new PrimaryKey();

	/**
	 * Gets the primary key of this cell value.
	 */
	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * Current value.
	 */
	protected String value = "";

	/**
	 * Gets the value of the current cell.
	 */
	@ColumnWidth(12)
	public BigDecimal getValue() {
		return StringUtil.parseToBigDecimal(value);
	}

	/**
	 * Sets the current value for the cell .
	 */
	public void setValue(BigDecimal value) {
		// A null value is stored as null rather than as the empty string.
		if (value == null) {
			this.value = null;
		} else {
			// Stored with two decimals, so reading back gives a scaled value, for example 1.5 is
			// read as 1.50.
			this.value = StringUtil.parseBigDecimal(value, 2);
		}
	}

	/**
	 * Constructor, initializes new Object.
	 */
	public TimeCellValue() {
	}

	/**
	 * Constructor with Primary key.
	 */
	public TimeCellValue(PrimaryKey pk) {
		// The key is held by reference, so later changes to pk change this cell's identity.
		this.primaryKey = pk;
	}

	/**
	 * Equality depends only on the primary key; the stored value is ignored. hashCode is not
	 * overridden, so equal cells can still land in different hash buckets.
	 */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;

		TimeCellValue aTimeCellValue = (TimeCellValue) o;
		// Check if the primary key is the same.
		if (!getPrimaryKey().equals(aTimeCellValue.getPrimaryKey())) {
			return false;
		}

		return true;
	}

	/**
	 * Checks if two objects are equal. Used in methods of this class.
	 * 
	 * @param o1
	 *            first value
	 * @param o2
	 *            second value
	 * @return <code>true</code> if the first value equals the second value,
	 *         otherwise <code>false</code>
	 */
	protected boolean equals(Object o1, Object o2) {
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
	 * TimeCellValue#PrimaryKey of TimeCellValue This primary key consists of
	 * projectId, taskId, resourceId, cellId and ownerId
	 */
	public static class PrimaryKey implements Serializable {

		private static final long serialVersionUID = 111111112L;

		protected String projectId = null;
		protected String taskId = null;
		protected String resourceId = null;
		protected String cellId = null;
		protected String ownerId = null;

		public PrimaryKey() {
            super();
        }

        /**
		 * Analytical constructor. Initializes new object.
		 */
		public PrimaryKey(String projectId, String taskId, String resourceId,
				String cellId, String ownerId) {
			super();
			this.projectId = projectId;
			this.taskId = taskId;
			this.resourceId = resourceId;
			this.cellId = cellId;
			this.ownerId = ownerId;
		}

		/**
		 * Gets the resourceId of this object.
		 */
		public String getResourceId() {
			return resourceId;
		}

		/**
		 * Sets the resourceId of this object.
		 */
		public void setResourceId(String resourceId) {
			this.resourceId = resourceId;
		}

		/**
		 * Gets the cellId of this object.
		 */
		public String getCellId() {
			return cellId;
		}

		/**
		 * Sets the cellId of this object.
		 */
		public void setCellId(String cellId) {
			this.cellId = cellId;
		}

		/**
		 * Gets the ownerId of this object.
		 */
		public String getOwnerId() {
			return ownerId;
		}

		/**
		 * Sets the ownerId of this object.
		 */
		public void setOwnerId(String ownerId) {
			this.ownerId = ownerId;
		}

		/**
		 * Get the Project ID
		 */
		public String getProjectId() {
			return projectId;
		}

		/**
		 * Set the project ID
		 * 
		 * @param ProjectId
		 */
		public void setProjectId(String ProjectId) {
			this.projectId = ProjectId;
		}

		/**
		 * Get the Task ID
		 */
		public String getTaskId() {
			return taskId;
		}

		/**
		 * Set the Task ID
		 * 
		 * @param taskId
		 */
		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		/**
		 * Check the PK for equality
		 */
		public boolean equals(Object obj) {
			// Every field is compared, and a null field matches only a null field on the other key.
			if (obj == null)
				return false;
			if (this == obj)
				return true;

			// Casts without a type check, so comparing with a non-PrimaryKey throws
			// ClassCastException.
			PrimaryKey other = (PrimaryKey) obj;
			if (!equals(getProjectId(), other.getProjectId()))
				return false;

			if (!equals(getTaskId(), other.getTaskId()))
				return false;

			if (!equals(getCellId(), other.getCellId()))
				return false;

			if (!equals(getOwnerId(), other.getOwnerId()))
				return false;

			if (!equals(getResourceId(), other.getResourceId()))
				return false;

			return true;

		}

		/**
		 * Override the hashcode generator
		 */
		public int hashCode() {
			// Each non-null field folds in as result = 37 * result + hash, starting from 17. Null
			// fields are skipped rather than hashed as zero.
			int result = 17;

			if (getProjectId() != null)
				result = 37 * result + getProjectId().hashCode();

			if (getTaskId() != null)
				result = 37 * result + getTaskId().hashCode();

			if (getResourceId() != null)
				result = 37 * result + getResourceId().hashCode();

			if (getCellId() != null)
				result = 37 * result + getCellId().hashCode();

			if (getOwnerId() != null)
				result = 37 * result + getOwnerId().hashCode();

			return result;
		}		

		protected boolean equals(Object o1, Object o2) {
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

		public String toString() {
			// Labels are printed exactly as written, including the "(ResourceId=)" forms.
			return new StringBuilder("TimeCellValue ").append("(ProjectId=")
					.append(getProjectId()).append("(TaskId=")
					.append(getTaskId()).append("(ResourceId=)")
					.append(getResourceId()).append("(CellId=)")
					.append(getCellId()).append("(OwnerId=)")
					.append(getOwnerId()).append(")").toString();
		}

	}

	/**
	 * Quick method to return resourceId.
	 */
	public String getResourceId() {
		return getPrimaryKey().getResourceId();
	}

	/**
	 * Quick method to return cellId.
	 */
	public String getCellId() {
		return getPrimaryKey().getCellId();
	}

	/**
	 * Quick method to return ownerId.
	 */
	public String getOwnerId() {
		return getPrimaryKey().getOwnerId();
	}

	/**
	 * Quick method to return the ProjectId
	 */
	public String getProjectId() {
		return getPrimaryKey().getProjectId();
	}

	/**
	 * Quick method to return the Task ID
	 */
	public String getTaskId() {
		return getPrimaryKey().getTaskId();
	}
}
