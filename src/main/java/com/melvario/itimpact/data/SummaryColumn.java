/*
 * A value object for one column of a summary. It is linked to its view by viewId, the key that
 * SummaryColumnDao.findByViewId selects on, and all eight of its properties are text that start
 * empty.
 */
package com.melvario.itimpact.data;

public class SummaryColumn extends DataObject
{
	private String dataType = "";
	private String formatting = "";
	private String label = "";
	private String legaQuestionId = "";
	private String position = "";
	private String tooltip = "";
	private String type = "";
	private String viewId = "";

	public String getDataType()
	{
		return dataType;
	}

	public void setDataType(String dataType)
	{
		this.dataType = dataType;
	}

	public String getFormatting()
	{
		return formatting;
	}

	public void setFormatting(String formatting)
	{
		this.formatting = formatting;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getLegaQuestionId()
	{
		return legaQuestionId;
	}

	public void setLegaQuestionId(String legaQuestionId)
	{
		this.legaQuestionId = legaQuestionId;
	}

	/**
	 * The position is held as text, so a caller that sorts by it must parse it first: compared as
	 * strings, "10" sorts before "9".
	 */
	public String getPosition()
	{
		return position;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public void setTooltip(String tooltip)
	{
		this.tooltip = tooltip;
	}

	/**
	 * The type and the data type are separate properties, both free text.
	 */
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getViewId()
	{
		return viewId;
	}

	public void setViewId(String viewId)
	{
		this.viewId = viewId;
	}
}
