/*
 * Stores the time one user last viewed one project as an unparsed string, with the user and
 * project ids held in a nested composite key. The outer object always holds a non-null key: the
 * no-argument constructor creates an empty one, and every other route to the field goes through
 * setPrimaryKey, which rejects null.
 */
package com.borland.bms.ppm.project;

import java.io.Serializable;

/**
 * The time one user last viewed one project, keyed by user id and project id together.
 */
public class ProjectUserTimeStamp {

	/**
	 * Composite key of user id and project id.
	 */
	public static class PrimaryKey implements Serializable {
		private String userId;
		private String projectId;

		public PrimaryKey() {
		}

		public PrimaryKey(String userId, String projectId) {
			this.userId = userId;
			this.projectId = projectId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getProjectId() {
			return projectId;
		}

		public void setProjectId(String projectId) {
			this.projectId = projectId;
		}

		/**
		 * Uses instanceof, so a subclass of PrimaryKey with the same ids compares equal; a null id
		 * matches only another null id.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof PrimaryKey)) {
				return false;
			}
			PrimaryKey pk = (PrimaryKey) obj;
			return (userId == null ? pk.userId == null : userId.equals(pk.userId))
					&& (projectId == null ? pk.projectId == null : projectId.equals(pk.projectId));
		}

		@Override
		public int hashCode() {
			// With both ids null the hash is 37 * (37 * 17) = 23273, which is the same for every
			// empty key.
			int hashCode = 17;
			hashCode = 37 * hashCode + (userId == null ? 0 : userId.hashCode());
			return 37 * hashCode + (projectId == null ? 0 : projectId.hashCode());
		}
	}

	private PrimaryKey primaryKey;
	/**
	 * Kept exactly as given; nothing here checks its format.
	 */
	private String timeStamp;

	public ProjectUserTimeStamp() {
		this.primaryKey = new PrimaryKey();
	}

	public ProjectUserTimeStamp(PrimaryKey primaryKey) {
		setPrimaryKey(primaryKey);
	}

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKey primaryKey) {
		// The constructor that takes a key calls this method too, so passing it null throws.
		if (primaryKey == null) {
			throw new IllegalArgumentException("Invalid (null) primary key.");
		}
		this.primaryKey = primaryKey;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
