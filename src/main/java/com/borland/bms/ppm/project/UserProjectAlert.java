/*
 * Holds one user's alert settings for one project: four nullable Boolean switches
 * (newInstructions, expiredForms, expiredTasks, newTasks), four String settings
 * (expiredTaskAdvDays, progressAge, priorityAge, workflowAlertDays) and a projectName. These are
 * keyed by the nested PrimaryKey of projectId and userId. Every outer field is a plain holder;
 * nothing here parses the String settings or checks the flags.
 */
package com.borland.bms.ppm.project;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;

public class UserProjectAlert 
{

	public static class PrimaryKey implements Serializable {

		/**
		 * The fields and their setters are package-private, so code outside this package can set
		 * the ids only through the constructor.
		 */
		String projectId;
		
		String userId;

		/** Creates a new instance of this class. */
		public PrimaryKey() {
		}

		/** Constructs a new PrimaryKey instance. */
		public PrimaryKey(String projectId, String userId) {
			super();
			this.projectId = projectId;
			this.userId = userId;
		}
		
		public String getProjectId() {
			return StringUtil.emptyToNull(projectId);
		}

		void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		public String getUserId() {
			return StringUtil.emptyToNull(userId);
		}

		void setUserId(String userId) {
			this.userId = userId;
		}

		@Override
		public int hashCode() {
			// Unlike the getters, hashCode and equals read the raw fields without
			// StringUtil.emptyToNull. With both fields null the result is 31*(31*1+0)+0 = 961.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((userId == null) ? 0 : userId.hashCode());
			result = prime * result + ((projectId == null) ? 0 : projectId.hashCode());

			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Because of the getClass comparison, an instance of a PrimaryKey subclass is never
			// equal to a plain PrimaryKey.
			if (getClass() != obj.getClass())
				return false;

			PrimaryKey other = (PrimaryKey) obj;
			if (userId == null) {
				if (other.userId != null)
					return false;
			} else if (!userId.equals(other.userId))
				return false;
			if (projectId == null) {
				if (other.projectId != null)
					return false;
			} else if (!projectId.equals(other.projectId))
				return false;

			return true;
		}
		
	}

	private String projectName;

	/**
	 * Starts with an empty key, but setPrimaryKey accepts null, which is why getProjectId checks
	 * for it.
	 */
	private PrimaryKey primaryKey = new PrimaryKey();

	/**
	 * The Boolean flags start as null, so a caller that unboxes them without a null check throws
	 * NullPointerException.
	 */
	private Boolean newInstructions = null;

	private Boolean expiredForms = null;

	private Boolean expiredTasks = null;

	private Boolean newTasks = null;

	private String expiredTaskAdvDays = null;

	private String progressAge = null;

	private String priorityAge = null;

	private String workflowAlertDays = null;

    /**
     * @return the projectName
     */
    public String getProjectName()
    {
        return projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    public void setProjectName(String projectName)
    {
        this.projectName = projectName;
    }

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getProjectId() {
		if (primaryKey != null) {
			return primaryKey.getProjectId();
		}
		return null;
	}
	public Boolean getNewInstructions() {
		return newInstructions;
	}
	public void setNewInstructions(Boolean newInstructions) {
		this.newInstructions = newInstructions;
	}
	public Boolean getExpiredForms() {
		return expiredForms;
	}
	public void setExpiredForms(Boolean expiredForms) {
		this.expiredForms = expiredForms;
	}
	public Boolean getExpiredTasks() {
		return expiredTasks;
	}
	public void setExpiredTasks(Boolean expiredTasks) {
		this.expiredTasks = expiredTasks;
	}
	public Boolean getNewTasks() {
		return newTasks;
	}
	public void setNewTasks(Boolean newTasks) {
		this.newTasks = newTasks;
	}
	public String getExpiredTaskAdvDays() {
		return expiredTaskAdvDays;
	}
	public void setExpiredTaskAdvDays(String expiredTaskAdvDays) {
		this.expiredTaskAdvDays = expiredTaskAdvDays;
	}
	public String getProgressAge() {
		return progressAge;
	}
	public void setProgressAge(String progressAge) {
		this.progressAge = progressAge;
	}
	public String getPriorityAge() {
		return priorityAge;
	}
	public void setPriorityAge(String priorityAge) {
		this.priorityAge = priorityAge;
	}
	public String getWorkflowAlertDays() {
		return workflowAlertDays;
	}
	public void setWorkflowAlertDays(String workflowAlertDays) {
		this.workflowAlertDays = workflowAlertDays;
	}



}
