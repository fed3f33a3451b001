package com.borland.bms.ppm.project;

import com.borland.bms.common.util.StringUtil;

import java.io.Serializable;

/**
 * ProjectCategoryRelation
 * ProjectCategoryRelation is a relation between project and category
 */
public class ProjectCategoryRelation {
	
	/** Primary Key for the record: */
	protected PrimaryKey primaryKey = null;
	
	/** Non-Key Columns for the record: */
	protected String valueId = "";

	/**
	 * setPrimaryKey
	 * 
	 * @param primaryKey
	 *            A PrimaryKey object.
	 */
	public void setPrimaryKey(final PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * getPrimaryKey
	 * 
	 * @return A PrimaryKey object.
	 */
	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}
	
	/**
	 * Constructor
	 */
	public ProjectCategoryRelation() {
		// The constructor always creates a key, so the convenience getters do not hit null unless
		// setPrimaryKey(null) is called.
		primaryKey = new PrimaryKey();
	}	

	/**
	 * Adds a convenience method that returns the value of the ProjectId field from the primary key.
	 * 
	 * @return The project ID.
	 */
	public String getProjectId() {
		return getPrimaryKey().getProjectId();
	}

	/**
	 * Sets the Project ID.
	 * 
	 * @param ProjectId
	 *            The project ID.
	 */
	public void setProjectId(final String ProjectId) {
		getPrimaryKey().setProjectId(ProjectId);
	}
	
	/**
	 * Adds a convenience method that returns the value of the FullId field from the primary key.
	 * 
	 * @return The full ID.
	 */
	public String getFullId() {
		return getPrimaryKey().getFullId();
	}

	/**
	 * Sets the full ID.
	 * 
	 * @param FullId
	 *            The full ID.
	 */
	public void setFullId(final String FullId) {
		getPrimaryKey().setFullId(FullId);
	}	

	/**
	 * Retrieves the value ID.
	 * 
	 * @return The value ID.
	 */
	public String getValueId() {
		return StringUtil.emptyToNull(valueId);
	}

	/**
	 * Sets the value ID.
	 * 
	 * @param ValueId
	 *            The value ID.
	 */
	public void setValueId(final String ValueId) {
		this.valueId = ValueId;
	}

	@Override
	public boolean equals(final Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof ProjectCategoryRelation)) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// cast to native object is now safe
		final ProjectCategoryRelation m = (ProjectCategoryRelation) obj;
		// if the left instance's primary key is not null
		boolean hasId = false;
		// When a key is present, key equality alone decides the result and valueId is never
		// compared.
		if (getPrimaryKey() != null) {
			hasId = true;
			// and the primary keys don't match
			if (!getPrimaryKey().equals(m.getPrimaryKey())) {
				return false; // no match
			}
		}
		if (hasId) {
			return true; // a match as far as we know
		}
		// compare all the Non-Key columns
		if (!equals(getValueId(), m.getValueId())) {
			return false;
		}
		return true;
	}

	/**
	 * hashCode
	 * <p>
	 * A rule-of-thumb algorithm to create a good hash code. Start with a non-zero constant, in this case "17".
	 * <p>
	 * For every field tested in the equals() method, include it in the hash code algorithm. If it is boolean, calculate (0/1). If it is a number,
	 * cast to an integer. If it is another object, recurse.
	 * 
	 */
	@Override
	public int hashCode() {
		// flag if we have a populated key
		boolean hasId = false;
		// Like equals, this hashes only the key when one exists, so objects that are equal get the
		// same hash.
		int result = 17;
		// if the primary key is not null
		if (getPrimaryKey() != null) {
			hasId = true; // indicate we have a key
			result = 37 * result + getPrimaryKey().hashCode();
		}
		if (hasId) {
			return result; // short-circuit
		}
		// calculate the total hash code using all columns
		if (getProjectId() != null) {
			// With a null key, getProjectId and getFullId dereference the null key and throw.
			result = 37 * result + getProjectId().hashCode();
		}
		if (getFullId() != null) {
			result = 37 * result + getFullId().hashCode();
		}
		if (getValueId() != null) {
			result = 37 * result + getValueId().hashCode();
		}
		return result;
	}

	/**
	 * copyTo
	 * <p>
	 * Copy this (source) object into the target (destination) object
	 * 
	 * @param m
	 *            A ProjectCategoryRelation reference.
	 */
	public void copyTo(final ProjectCategoryRelation m) {
		// Only valueId is copied; the target keeps its own key.
		m.setValueId(getValueId());
	}

	/**
	 * equals
	 * <p>
	 * Logic for null-safe checking of non-system data type fields.
	 * 
	 * @param o1
	 *            An object.
	 * @param o2
	 *            An object.
	 * 
	 * @return TRUE if the two objects are equal; otherwise, FALSE.
	 */
	protected boolean equals(final Object o1, final Object o2) {
		if (o1 == null) {
			if (o2 != null) {
				return false;
			}
		} else {
			if (o2 == null) {
				return false;
			} else if (!o1.equals(o2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * clone
	 * 
	 * @return A new object holding this object's key and value ID.
	 */
	@Override
	public Object clone() {
		// The copy gets its own key holding the same ProjectId and FullId, so it is equal to this.
		final ProjectCategoryRelation m = new ProjectCategoryRelation();
		m.setPrimaryKey(getPrimaryKey() == null ? null : new PrimaryKey(getProjectId(), getFullId()));
		m.setValueId(getValueId());
		return m;
	}

	/**
	 * toString
	 * <p>
	 * Assembly all the object's data into a single string.
	 * 
	 */
	@Override
	public String toString() {
		final StringBuilder result = new StringBuilder("ProjectCategoryRelation ");
		result.append("(primaryKey=").append(this.getPrimaryKey());
		result.append("(ValueId=").append(this.getValueId());
		result.append(")");
		return result.toString();
	}
	
	/**
	 * PrimaryKey
	 * <p>
	 * Inner class to create the primary key object.
	 */
	public static class PrimaryKey implements Serializable {
		
		/** Default serialization ID. */
		private static final long serialVersionUID = 1L;

        /** Key columns for this object. */
		protected String projectId = null;
		
		/**
		 * fullId starts as "" while projectId starts as null, so a fresh key holds ("" , null),
		 * not two nulls.
		 */
		protected String fullId = "";

		/**
		 * Empty constructor
		 */
		public PrimaryKey() {
		}

		/**
		 * Overloaded ProjectId, fullId constructor
		 * 
		 * @param ProjectId
		 *            The project id.
		 * @param fullId
		 *            The full id.
		 */
		public PrimaryKey(final String ProjectId, final String fullId) {
            this.projectId = ProjectId;
            this.fullId = fullId;
		}		

		/**
		 * getProjectId
		 * 
		 * @return The value of projectId.
		 */
		public String getProjectId() {
			return projectId;
		}

		/**
		 * setProjectId
		 * 
		 * @param ProjectId
		 *            The value of ProjectId.
		 */
		public void setProjectId(final String ProjectId) {
			this.projectId = ProjectId;
		}

		/**
		 * getFullId
		 * 
		 * @return The value of full id.
		 */
		public String getFullId() {
			return fullId;
		}

		/**
		 * setFullId
		 * 
		 * @param fullId
		 *            The value of full id.
		 */
		public void setFullId(final String fullId) {
			this.fullId = fullId;
		}		

		@Override
		public boolean equals(final Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}
			// Any non-null object of another type makes this cast throw ClassCastException instead
			// of returning false.
			final PrimaryKey other = (PrimaryKey) obj;
			if (!equals(getProjectId(), other.getProjectId())) {
				return false;
			}
			// compare "fullId"
			if (!equals(getFullId(), other.getFullId())) {
				return false;
			}
			return true;
		}

		/**
		 * hashCode
		 * <p>
		 * A rule-of-thumb algorithm to create a good hash code. Start with a non-zero constant, in this case "17".
		 * <p>
		 * For every field tested in the equals() method, include it in the hash code algorithm. If it is boolean, calculate (0/1). If it is a number,
		 * cast to an integer. If it is another object, recurse.
		 */
		@Override
		public int hashCode() {
			int result = 17;
			if (getProjectId() != null) {
				result = 37 * result + getProjectId().hashCode();
			}
			if (getFullId() != null) {
				result = 37 * result + getFullId().hashCode();
			}
			return result;
		}

		/**
		 * equals
		 * <p>
		 * Logic for null-safe checking of non-system data type fields.
		 * 
		 * @param o1
		 *            An object.
		 * @param o2
		 *            An object.
		 * 
		 * @return TRUE if the two objects are equal; otherwise, FALSE.
		 */
		protected boolean equals(final Object o1, final Object o2) {
			if (o1 == null) {
				if (o2 != null) {
					return false;
				}
			} else {
				if (o2 == null) {
					return false;
				} else if (!o1.equals(o2)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * toString
		 * <p>
		 * Assembly all the object's data into a single string.
		 * 
		 */
		@Override
		public String toString() {
			final StringBuilder result = new StringBuilder("ProjectCategoryRelation ");
			result.append("(ProjectId=").append(this.getProjectId());
			result.append("(FullId=").append(this.getFullId());
			result.append(")");
			return result.toString();
		}
	}	
}
