/*
 * Discussion holds one logged comment on a project or task, identified by its log id and ordered
 * by log time. The getters for task id, log time, user id and comment turn null into an empty
 * string, and clone, equals and compareTo read the fields through them.
 */
package com.borland.bms.ppm.discussion;

public class Discussion implements Comparable {

	// Fields

	private String projectId = null;

	private String taskId = "";

	private String logId = "";

	private String logTime = "";

	private String userId = "";

	private String comment = "";

	// Property accessors

	public String getProjectId() {
		return this.projectId;
	}

	public void setProjectId(final String projectId) {
		this.projectId = projectId;
	}

	public String getTaskId() {
		if (this.taskId == null)
			return "";
		return this.taskId;
	}

	public void setTaskId(final String taskId) {
		this.taskId = taskId;
	}

	public String getLogId() {
		return this.logId;
	}

	public void setLogId(final String logId) {
		this.logId = logId;
	}

	public String getLogTime() {
		if (this.logTime == null)
			return "";
		return this.logTime;
	}

	public void setLogTime(final String logTime) {
		this.logTime = logTime;
	}

	public String getUserId() {
		if (this.userId == null)
			return "";
		return this.userId;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}

	public String getComment() {
		if (this.comment == null)
			return "";
		return this.comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	// Methods

	@Override
	public boolean equals(final Object obj) {

		if (obj == null)
			return false;

		if (!(obj instanceof Discussion))
			return false;

		if (this == obj)
			return true;

		final Discussion m = (Discussion) obj;
		{
			// A non-null log id alone decides equality: two discussions with log id "a" are equal
			// whatever their comments, and two that both keep the default empty log id are equal
			// too. The field checks below run only when the log id is null.
			boolean hasId = false;
			if (this.getLogId() != null) {
				hasId = true;
				if (!this.getLogId().equals(m.getLogId()))
					return false;
			}
			if (hasId) {
				return true;
			}
		}

		if (!this.equals(this.getProjectId(), m.getProjectId()))
			return false;
		if (!this.equals(this.getTaskId(), m.getTaskId()))
			return false;
		if (!this.equals(this.getLogTime(), m.getLogTime()))
			return false;
		if (!this.equals(this.getUserId(), m.getUserId()))
			return false;
		if (!this.equals(this.getComment(), m.getComment()))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		boolean hasId = false;
		int result = 17;
		// Mirrors equals: log id "x" gives 37 * 17 + "x".hashCode(), so objects equal by log id
		// share a hash; the other fields count only when the log id is null.
		if (this.getLogId() != null) {
			hasId = true;
			result = 37 * result + this.getLogId().hashCode();
		}

		if (hasId) {
			return result;
		}

		if (this.getProjectId() != null)
			result = 37 * result + this.getProjectId().hashCode();

		if (this.getTaskId() != null)
			result = 37 * result + this.getTaskId().hashCode();

		if (this.getLogId() != null)
			result = 37 * result + this.getLogId().hashCode();

		if (this.getLogTime() != null)
			result = 37 * result + this.getLogTime().hashCode();

		if (this.getUserId() != null)
			result = 37 * result + this.getUserId().hashCode();

		if (this.getComment() != null)
			result = 37 * result + this.getComment().hashCode();

		return result;

	}

	/**
	 * Null-safe comparison used by equals: two nulls are equal, a single null is not.
	 */
	protected boolean equals(final Object o1, final Object o2) {
		if (o1 == null) {
			if (o2 == null)
				return true;
			return false;
		}
		if (o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	@Override
	public Object clone() {
		// Copying through the getters turns a null task id, log time, user id or comment into an
		// empty string in the copy; project id and log id keep null.
		final Discussion m = new Discussion();
		m.setProjectId(this.getProjectId());
		m.setTaskId(this.getTaskId());
		m.setLogId(this.getLogId());
		m.setLogTime(this.getLogTime());
		m.setUserId(this.getUserId());
		m.setComment(this.getComment());

		return m;
	}

	@Override
	public String toString() {
		return new StringBuilder().append("Discussion ").append("(ProjectId=").append(this.getProjectId()).append("(ComponentId=").append(this.getTaskId()).append(
				"(LogId=").append(this.getLogId()).append("(LogTime=").append(this.getLogTime()).append("(UserId=").append(this.getUserId()).append("(Comment=").append(
				this.getComment()).append(")").toString();
	}

	public int compareTo(final Object o) {
		final Discussion d = (Discussion) o;

		// Log times are compared as plain strings, not as parsed times; a null log time sorts as
		// empty, and a non-Discussion argument raises ClassCastException.
		return this.getLogTime().compareTo(d.getLogTime());

	}
}
