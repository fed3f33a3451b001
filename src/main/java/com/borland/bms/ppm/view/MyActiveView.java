/*
 * Records which My View a user has active for a view. The record is keyed by the pair of user id
 * and view id in the nested PrimaryKey, which compares and hashes both fields, nulls included, so
 * it can serve as an identifier or map key.
 */
package com.borland.bms.ppm.view;

import java.io.Serializable;

/**
 * The My View a user has active for a view; each pair of user and view has at most one.
 */
public class MyActiveView {

	/**
	 * Composite key of user id and view id.
	 */
	public static class PrimaryKey implements Serializable {
		private String userId;
		private String viewId;

		public PrimaryKey() {
		}

		public PrimaryKey(String userId, String viewId) {
			this.userId = userId;
			this.viewId = viewId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getViewId() {
			return viewId;
		}

		public void setViewId(String viewId) {
			this.viewId = viewId;
		}

		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof PrimaryKey)) {
				return false;
			}
			PrimaryKey pk = (PrimaryKey) obj;
			return (userId == null ? pk.userId == null : userId.equals(pk.userId))
					&& (viewId == null ? pk.viewId == null : viewId.equals(pk.viewId));
		}

		public int hashCode() {
			int hashCode = 17;
			// Starts at 17 and multiplies by 37 for each field, counting a null field as 0, so two
			// keys that are equal, including ones with null fields, get the same hash.
			hashCode = 37 * hashCode + (userId == null ? 0 : userId.hashCode());
			return 37 * hashCode + (viewId == null ? 0 : viewId.hashCode());
		}
	}

	/**
	 * Starts as an empty key rather than null, and setPrimaryKey rejects null, so getPrimaryKey
	 * can be used without a null check.
	 */
	private PrimaryKey primaryKey = new PrimaryKey();
	private String myViewId;

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKey primaryKey) {
		if (primaryKey == null) {
			throw new IllegalArgumentException("Invalid (null) primary key.");
		}
		this.primaryKey = primaryKey;
	}

	public String getMyViewId() {
		return myViewId;
	}

	public void setMyViewId(String myViewId) {
		this.myViewId = myViewId;
	}
}
