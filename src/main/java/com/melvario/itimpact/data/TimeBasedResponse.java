/*
 * Holds, for the question named by legaQuestionId, an interval type, the date and type of the
 * first and of the last cell, and a specifiedCells string, each a string that starts as "".
 */
package com.melvario.itimpact.data;

public class TimeBasedResponse extends DataObject
{
	/**
	 * The dates are kept as text and the setters take any string, so nothing here checks their
	 * format or that the first date comes before the last.
	 */
	private String firstCellDate = "";
	private String firstCellType = "";
	private String intervalType = "";
	private String lastCellDate = "";
	private String lastCellType = "";
	/**
	 * TimeBasedResponseSet is documented as holding its objects by question id, so a response
	 * should be added there under this value for a lookup by question to find it.
	 */
	private String legaQuestionId = "";
	private String specifiedCells = "";

	public String getFirstCellDate()
	{
		return firstCellDate;
	}

	public void setFirstCellDate(String firstCellDate)
	{
		this.firstCellDate = firstCellDate;
	}

	public String getFirstCellType()
	{
		return firstCellType;
	}

	public void setFirstCellType(String firstCellType)
	{
		this.firstCellType = firstCellType;
	}

	public String getIntervalType()
	{
		return intervalType;
	}

	public void setIntervalType(String intervalType)
	{
		this.intervalType = intervalType;
	}

	public String getLastCellDate()
	{
		return lastCellDate;
	}

	public void setLastCellDate(String lastCellDate)
	{
		this.lastCellDate = lastCellDate;
	}

	public String getLastCellType()
	{
		return lastCellType;
	}

	public void setLastCellType(String lastCellType)
	{
		this.lastCellType = lastCellType;
	}

	public String getLegaQuestionId()
	{
		return legaQuestionId;
	}

	public void setLegaQuestionId(String legaQuestionId)
	{
		this.legaQuestionId = legaQuestionId;
	}

	public String getSpecifiedCells()
	{
		return specifiedCells;
	}

	public void setSpecifiedCells(String specifiedCells)
	{
		this.specifiedCells = specifiedCells;
	}
}
