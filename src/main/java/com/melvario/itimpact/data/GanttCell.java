package com.melvario.itimpact.data;

/**
 * One cell of a gantt row: its value, type, tooltip and how many columns it spans.
 */
public class GanttCell extends DataObject
{
	/**
	 * Each getter returns an empty string in place of null, so callers can append or compare
	 * without a null check.
	 */
	private String value;
	private String type;
	private String tooltip;
	private String percentage;

	public String getValue() { return value == null ? "" : value; }
	public void setValue(String value) { this.value = value; }
	public String getType() { return type == null ? "" : type; }
	public void setType(String type) { this.type = type; }
	public String getTooltip() { return tooltip == null ? "" : tooltip; }
	public void setTooltip(String tooltip) { this.tooltip = tooltip; }
	public String getPercentage() { return percentage == null ? "" : percentage; }
	public void setPercentage(String percentage) { this.percentage = percentage; }
}
