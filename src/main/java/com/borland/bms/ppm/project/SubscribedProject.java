/*
 * Records one user's subscription to one project, identified by a composite key of userId and
 * projectId held in the nested serializable PrimaryKey, together with two optional text fields,
 * newInstructions and newTaskIds. The outer class's user and project accessors delegate to that
 * key. Every String getter passes its stored value through StringUtil.emptyToNull. Equality and
 * hashing rest on the key alone, so two subscriptions for the same user and project are equal
 * whatever their other fields hold.
 */
package com.borland.bms.ppm.project;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;

public class SubscribedProject 
{

	public static class PrimaryKey implements Serializable 
	{
		private String userId = null;

		private String projectId = null;

		/** Creates a new instance of this class. */
		public PrimaryKey() 
		{
		}

		/** Constructs a new PrimaryKey instance with the given parameters. */
		public PrimaryKey(String userId, String projectId) 
		{
			this.userId = userId;
			this.projectId = projectId;
		}

		public String getUserId() 
		{
			return StringUtil.emptyToNull(userId);
		}

		public void setUserId(String userId) 
		{
			this.userId = userId;
		}

		public String getProjectId() 
		{
			return StringUtil.emptyToNull(projectId);
		}

		public void setProjectId(String projectId) 
		{
			this.projectId = projectId;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			PrimaryKey pk = (PrimaryKey) obj;
			// equals and hashCode both read through the getters, so they compare the values after
			// StringUtil.emptyToNull and stay consistent with each other.
			if (!equals(getUserId(), pk.getUserId())) {
				return false;
			}
			if (!equals(getProjectId(), pk.getProjectId())) {
				return false;
			}
			return true;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		public int hashCode() {
			// Starts at 17 and folds in each non-null part with 37. With both parts null the
			// result is 17; with only a userId it is 37*17 + its hash, that is 629 + hash. A lone
			// projectId also gives 629 + hash, so such keys can share a hash while equals still
			// tells them apart.
			int hashCode = 17;
			if (getUserId() != null) {
				hashCode = 37 * hashCode + getUserId().hashCode();
			}
			if (getProjectId() != null) {
				hashCode = 37 * hashCode + getProjectId().hashCode();
			}
			return hashCode;
		}

		/**
		 * Null-safe equality of two values.
		 * @param obj1
		 * @param obj2
		 */
		protected boolean equals(Object obj1, Object obj2) {
			if (obj1 == null) {
				if (obj2 == null) {
					return true;
				} else {
					return false;
				}
			} else if (obj2 == null) {
				return false;
			}
			return obj1.equals(obj2);
		}

		/**
		 * @return a string representation of the object.
		 */
		public String toString()
		{
			return new StringBuilder("SubscribedProject ")
					.append("(UserId=").append(getUserId())
					.append("(ProjectId=").append(getProjectId())
					.append(")").toString();
		}
	}

	private PrimaryKey primaryKey = null;

	private String newInstructions = null;
	private String newTaskIds = null;

	/** Creates a new instance of this class. */
	public SubscribedProject() {
		// Both constructors install a key and setPrimaryKey rejects null, so getPrimaryKey returns
		// non-null for every instance built by this class's code.
		this.primaryKey = new PrimaryKey();
	}
	/** Creates a new instance of this class. */
	public SubscribedProject(String userId, String projectId) {
		this.primaryKey = new PrimaryKey(userId, projectId);
	}

	public void setPrimaryKey(PrimaryKey key) {
		if (key == null) {
			throw new IllegalArgumentException("Invalid (null) primary key.");
		}
		this.primaryKey = key;
	}

	public PrimaryKey getPrimaryKey() {
		return this.primaryKey;
	}

	public String getUserId() 
	{
		// Reads the key's private field directly, then applies StringUtil.emptyToNull, giving the
		// same result as the key's own getUserId.
		return StringUtil.emptyToNull(getPrimaryKey().userId);
	}
	public void setUserId(String userId) 
	{
		getPrimaryKey().setUserId(userId);
	}

	public String getProjectId() 
	{
		return StringUtil.emptyToNull(getPrimaryKey().projectId);
	}
	public void setProjectId(String projectId) 
	{
		getPrimaryKey().setProjectId(projectId);
	}

	public String getNewInstructions() 
	{
		return StringUtil.emptyToNull(newInstructions);
	}
	public void setNewInstructions(String newInstructions) 
	{
		this.newInstructions = newInstructions;
	}

	public String getNewTaskIds() 
	{
		return StringUtil.emptyToNull(newTaskIds);
	}
	public void setNewTaskIds(String newTaskIds) 
	{
		this.newTaskIds = newTaskIds;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) 
	{
		if (obj == null) 
		{
			return false;
		} 
		if (!(obj instanceof SubscribedProject)) 
		{
			return false;
		} 
		if (this == obj) 
		{
			return true;
		}
		SubscribedProject other = (SubscribedProject) obj;
		// Only the key is compared; newInstructions and newTaskIds play no part, matching
		// hashCode.
		if (getPrimaryKey() != null) 
		{
			if (!getPrimaryKey().equals(other.getPrimaryKey())) 
			{
				return false;
			}
			return true;
		}

		return super.equals(obj);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() 
	{
		int hashCode = 17;
		if (getPrimaryKey() != null) 
		{
			// Wraps the key's hash once more as 37*17 + key hash, that is 629 + key hash, so equal
			// keys still give equal hashes.
			return 37 * hashCode + getPrimaryKey().hashCode();
		}
		return super.hashCode();
	}

	/** 
	 * @return a string representation of the object.
	 */
	public String toString()
	{
		return new StringBuilder("SubscribedProject ")
		.append("(primaryKey=").append(getPrimaryKey())
		.append("(NewInstructions=").append(getNewInstructions())
		.append("(NewTaskIds=").append(getNewTaskIds())
		.append(")").toString();
	}

}
