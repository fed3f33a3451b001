/*
 * Holds the displayed name and tooltip of a view, by view id, as strings that start as "".
 */
package com.melvario.itimpact.data;

public class ViewLabel extends DataObject
{
	private String displayedName = "";
	private String tooltip = "";
	private String viewId = "";

	public String getDisplayedName()
	{
		return displayedName;
	}

	public void setDisplayedName(String displayedName)
	{
		this.displayedName = displayedName;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public void setTooltip(String tooltip)
	{
		this.tooltip = tooltip;
	}

	public String getViewId()
	{
		return viewId;
	}

	public void setViewId(String viewId)
	{
		this.viewId = viewId;
	}

	/**
	 * Returns a new label with the text properties of this one.
	 */
	public ViewLabel copyStringAttrs()
	{
		// DataObject.copyStrings returns the type it is given, and since every field here is a
		// String, the copy carries all three values.
		return DataObject.copyStrings(this);
	}
}
