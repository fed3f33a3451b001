/*
 * Pairs a column id with a mode, both text starting as "" and stored by the setters without
 * checks.
 */
package com.melvario.itimpact.data;

public class PortfolioMetric extends DataObject
{
	private String columnId = "";
	private String mode = "";

	public String getColumnId()
	{
		return columnId;
	}

	public void setColumnId(String columnId)
	{
		this.columnId = columnId;
	}

	public String getMode()
	{
		return mode;
	}

	public void setMode(String mode)
	{
		this.mode = mode;
	}
}
