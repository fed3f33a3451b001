/*
 * Holds a saved report's name, its report id, its owner's user id, a global string and two view
 * ids, all as strings that start as "", so no getter returns null before its setter runs.
 */
package com.melvario.itimpact.data;

public class TempoReport extends DataObject
{
	private String global = "";
	private String mainViewId = "";
	private String name = "";
	/**
	 * The reportId and userId here are the two ids TempoReportDbDao.delete takes, the user id
	 * first and the report id second.
	 */
	private String reportId = "";
	private String userId = "";
	private String viewId = "";

	public String getGlobal()
	{
		return global;
	}

	public void setGlobal(String global)
	{
		this.global = global;
	}

	public String getMainViewId()
	{
		return mainViewId;
	}

	public void setMainViewId(String mainViewId)
	{
		this.mainViewId = mainViewId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getReportId()
	{
		return reportId;
	}

	public void setReportId(String reportId)
	{
		this.reportId = reportId;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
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
