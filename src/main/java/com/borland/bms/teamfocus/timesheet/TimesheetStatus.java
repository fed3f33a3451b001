/*
 * Records one user's timesheet status for one week, identified by a PrimaryKey of user id and week
 * id whose equals and hashCode compare both parts by value. The two-argument constructor builds
 * the key; the no-argument one starts with a key whose parts are null. getUserId and getWeekId
 * read through whichever key object is current.
 */
package com.borland.bms.teamfocus.timesheet;

import java.io.Serializable;

/**
 * The status of one user's timesheet for one week (T_TimesheetStatus). The week is named by the
 * yyyy-MM-dd date of its first day. A week is only recorded once it is approved.
 */
public class TimesheetStatus {

	public enum STATUS {
		/**
		 * Approved is the only value, so status is either Approved or null.
		 */
		Approved
	}

	/**
	 * Initialized here so that the id getters work on a no-argument instance; after
	 * setPrimaryKey(null) they throw NullPointerException.
	 */
	private PrimaryKey primaryKey = new PrimaryKey();

	private STATUS status;

	public TimesheetStatus() {
	}

	public TimesheetStatus(String userId, String weekId) {
		primaryKey = new PrimaryKey(userId, weekId);
	}

	public PrimaryKey getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(PrimaryKey primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getUserId() {
		return primaryKey.getUserId();
	}

	public String getWeekId() {
		return primaryKey.getWeekId();
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}

	/**
	 * The user and the week.
	 */
	public static class PrimaryKey implements Serializable {

		private static final long serialVersionUID = 1L;

		private String userId;
		private String weekId;

		public PrimaryKey() {
		}

		public PrimaryKey(String userId, String weekId) {
			this.userId = userId;
			this.weekId = weekId;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getWeekId() {
			return weekId;
		}

		public void setWeekId(String weekId) {
			this.weekId = weekId;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (!(obj instanceof PrimaryKey)) {
				return false;
			}
			PrimaryKey other = (PrimaryKey) obj;
			return equals(userId, other.userId) && equals(weekId, other.weekId);
		}

		private static boolean equals(String s1, String s2) {
			// Null-safe comparison: two nulls are equal, and a null never equals a non-null.
			return s1 == null ? s2 == null : s1.equals(s2);
		}

		@Override
		public int hashCode() {
			// Weights the user part by 31 and counts a null part as 0, so a key with both parts
			// null hashes to 0.
			return (userId == null ? 0 : userId.hashCode()) * 31 + (weekId == null ? 0 : weekId.hashCode());
		}
	}
}
