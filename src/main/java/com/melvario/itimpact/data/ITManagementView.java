/*
 * Holds one project row of the execution view as text fields only, for id, group, type, status,
 * subscription, health, progress and sort attribute; each getter returns "" for null and each
 * setter stores its argument unchanged.
 */
package com.melvario.itimpact.data;

/**
 * A project row of the execution (IT management) view, with its health and progress.
 */
public class ITManagementView extends DataObject
{
	private String id;
	private String group;
	private String type;
	private String status;
	private String subscribed;
	/**
	 * health and f_Health, like progress and f_Progress and the two sort attributes, are set
	 * separately; the class never derives one from the other, so changing health leaves f_Health
	 * as it was.
	 */
	private String health;
	private String f_Health;
	private String progress;
	private String f_Progress;
	private String sortAttr;
	private String f_SortAttr;

	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getGroup() { return group == null ? "" : group; }
	public void setGroup(String group) { this.group = group; }
	public String getType() { return type == null ? "" : type; }
	public void setType(String type) { this.type = type; }
	public String getStatus() { return status == null ? "" : status; }
	public void setStatus(String status) { this.status = status; }
	public String getSubscribed() { return subscribed == null ? "" : subscribed; }
	public void setSubscribed(String subscribed) { this.subscribed = subscribed; }
	public String getHealth() { return health == null ? "" : health; }
	public void setHealth(String health) { this.health = health; }
	public String getF_Health() { return f_Health == null ? "" : f_Health; }
	public void setF_Health(String f_Health) { this.f_Health = f_Health; }
	public String getProgress() { return progress == null ? "" : progress; }
	public void setProgress(String progress) { this.progress = progress; }
	public String getF_Progress() { return f_Progress == null ? "" : f_Progress; }
	public void setF_Progress(String f_Progress) { this.f_Progress = f_Progress; }
	public String getSortAttr() { return sortAttr == null ? "" : sortAttr; }
	public void setSortAttr(String sortAttr) { this.sortAttr = sortAttr; }
	public String getF_SortAttr() { return f_SortAttr == null ? "" : f_SortAttr; }
	public void setF_SortAttr(String f_SortAttr) { this.f_SortAttr = f_SortAttr; }
}
