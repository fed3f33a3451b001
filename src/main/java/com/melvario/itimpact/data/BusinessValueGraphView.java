/*
 * Holds one plotted project's identity, grouping, status, date and impact value as strings, each
 * read back as "" when unset.
 */
package com.melvario.itimpact.data;

/**
 * A project as plotted in the business value graph: its identity, date and impact value.
 */
public class BusinessValueGraphView extends DataObject
{
	private String id;
	private String name;
	private String group;
	private String type;
	private String status;
	/**
	 * initializeFromXMLString sets this only from an attribute named Subscribed on a
	 * BusinessValueGraphView element, since it looks up the setter as "set" plus the attribute
	 * name.
	 */
	private String subscribed;
	private String dateAttr;
	/**
	 * Kept as text; a caller that plots it must parse it and handle the "" an unset value reads
	 * back as, which Double.parseDouble rejects with NumberFormatException.
	 */
	private String impactValue;

	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getGroup() { return group == null ? "" : group; }
	public void setGroup(String group) { this.group = group; }
	public String getType() { return type == null ? "" : type; }
	public void setType(String type) { this.type = type; }
	public String getStatus() { return status == null ? "" : status; }
	public void setStatus(String status) { this.status = status; }
	public String getSubscribed() { return subscribed == null ? "" : subscribed; }
	public void setSubscribed(String subscribed) { this.subscribed = subscribed; }
	public String getDateAttr() { return dateAttr == null ? "" : dateAttr; }
	public void setDateAttr(String dateAttr) { this.dateAttr = dateAttr; }
	public String getImpactValue() { return impactValue == null ? "" : impactValue; }
	public void setImpactValue(String impactValue) { this.impactValue = impactValue; }
}
