/*
 * Holds one cell of a time-based response as strings: its id, name and value, a first and a last
 * date, and a tooltip, each "" until set.
 */
package com.melvario.itimpact.data;

public class TimeBasedResponseCell extends DataObject
{
	private String cellId = "";
	private String cellName = "";
	private String cellValue = "";
	private String firstDate = "";
	private String lastDate = "";
	/**
	 * The tooltip text is stored exactly as given; nothing here trims or escapes it.
	 */
	private String tooltip = "";

	public String getCellId()
	{
		return cellId;
	}

	public void setCellId(String cellId)
	{
		this.cellId = cellId;
	}

	public String getCellName()
	{
		return cellName;
	}

	public void setCellName(String cellName)
	{
		this.cellName = cellName;
	}

	public String getCellValue()
	{
		return cellValue;
	}

	public void setCellValue(String cellValue)
	{
		this.cellValue = cellValue;
	}

	public String getFirstDate()
	{
		return firstDate;
	}

	public void setFirstDate(String firstDate)
	{
		this.firstDate = firstDate;
	}

	public String getLastDate()
	{
		return lastDate;
	}

	public void setLastDate(String lastDate)
	{
		this.lastDate = lastDate;
	}

	public String getTooltip()
	{
		return tooltip;
	}

	public void setTooltip(String tooltip)
	{
		this.tooltip = tooltip;
	}
}
