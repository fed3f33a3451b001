package com.melvario.itimpact.data;

/**
 * The GanttView rows of a gantt chart, held by their id, with the dates the chart spans.
 */
public class GanttViewSet extends MelvarioObjectSet<GanttView>
{
	/**
	 * The bounds and row size start as empty strings and have no null fallback, so they read null
	 * only after a setter is given null.
	 */
	private String firstDate = "";
	private String lastDate = "";
	private String rowSize = "";

	/**
	 * Stores the row under the given id through the inherited add.
	 */
	public void addGanttView(String id, GanttView object)
	{
		add(id, object);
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

	public String getRowSize()
	{
		return rowSize;
	}

	public void setRowSize(String rowSize)
	{
		this.rowSize = rowSize;
	}
}
