package com.melvario.itimpact.data;

/**
 * A project as one investment of a business focus, with its value on the breakdown axis.
 */
public class FocusInvestmentView extends DataObject
{
	private String id;
	private String name;
	private String subscribed;
	/**
	 * The breakdown value is text; nothing here parses it, and an unset one reads as "".
	 */
	private String breakdownValue;

	public String getId() { return id == null ? "" : id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getSubscribed() { return subscribed == null ? "" : subscribed; }
	public void setSubscribed(String subscribed) { this.subscribed = subscribed; }
	public String getBreakdownValue() { return breakdownValue == null ? "" : breakdownValue; }
	public void setBreakdownValue(String breakdownValue) { this.breakdownValue = breakdownValue; }
}
