/*
 * Holds one plotted project's fields as eight strings. Each getter returns an empty string when
 * its field is null, so no getter here ever returns null. The object has no logic beyond these
 * accessors.
 */
package com.melvario.itimpact.data;

/**
 * A project as plotted in the business alignment view: its identity, classification and plot colour.
 */
public class BusinessAlignmentView extends DataObject
{
	private String id;
	private String name;
	private String subscribed;
	private String type;
	private String group;
	private String status;
	private String color;
	private String plotTagLine2;

	/**
	 * Like every getter here, this turns a null field into an empty string, so an id never set and
	 * an id set to empty read alike.
	 */
	public String getId() { return id == null ? "" : id; }
	/**
	 * The setters store the value as given, so null can be set and is only hidden on reading.
	 */
	public void setId(String id) { this.id = id; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getSubscribed() { return subscribed == null ? "" : subscribed; }
	public void setSubscribed(String subscribed) { this.subscribed = subscribed; }
	public String getType() { return type == null ? "" : type; }
	public void setType(String type) { this.type = type; }
	public String getGroup() { return group == null ? "" : group; }
	public void setGroup(String group) { this.group = group; }
	public String getStatus() { return status == null ? "" : status; }
	public void setStatus(String status) { this.status = status; }
	public String getColor() { return color == null ? "" : color; }
	public void setColor(String color) { this.color = color; }
	public String getPlotTagLine2() { return plotTagLine2 == null ? "" : plotTagLine2; }
	public void setPlotTagLine2(String plotTagLine2) { this.plotTagLine2 = plotTagLine2; }
}
