/*
 * Forwards resource, timesheet, portfolio-metric and health queries to the AppCube that
 * ApplicationManager.initialize hands it, and returns the cube's results unchanged. The table
 * queries pass their startIndex, pageSize and Cache arguments straight through, so the paging and
 * caching rules live in AppCube.
 */
package com.melvario.itimpact.actionmanager;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.data.GeneralTableView;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.platform.database.AppCube;
import com.melvario.util.Cache;

public class ManagementManager
{
	private AppCube cube = null;

	public void setCube(AppCube appCube)
	{
		this.cube = appCube;
	}
	
	/**
	 * Each of the three lookups below resolves one custom category of a task resource by asking
	 * the cube with the same TaskResource.
	 */
	public CustomCategory getTaskResourceCostCenter(TaskResource tr) {
		return cube.getTaskResourceCostCenter(tr);		
	}

	public CustomCategory getTaskResourceBudgetClass(TaskResource tr) {
		return cube.getTaskResourceBudgetClass(tr);		
	}
	
	public CustomCategory getTaskResourceSkillClass(TaskResource tr) {
		return cube.getTaskResourceSkillClass(tr);		
	}
	
	public String getTimesheetStatus(String ownerId, String weekId) {
		return cube.getTimesheetStatus(ownerId, weekId);		
	}

	public GeneralTableView getPortfolioMetricsTable(String viewName, String userId, int startIndex, int pageSize)  
	{
		return cube.getPortfolioMetricsTable(viewName, userId, startIndex, pageSize );
	}	

	/**
	 * Calls AppCube's static method rather than the held instance, so it works even before setCube
	 * has run.
	 */
	public GeneralTableView getTaskBreakdownByUser(String callerId, String skillClassId, String costId,String intervalId,String ownerId, Cache dCache)
	{
		return AppCube.getTaskBreakdownByUser(callerId, skillClassId, costId, intervalId, ownerId, dCache);
	}
	
	public GeneralTableView getITManagementResourceView(String userId, String categoryId, String costId, String intervalId, int startIndex, int pageSize, Cache dCache)
	{
		return cube.getITManagementResourceView(userId, categoryId, costId, intervalId, startIndex, pageSize, dCache);
	}
	
	public GeneralTableView getResourceBreakdownByUser(String userId, String categoryId, String costId, String intervalId, int startIndex, int pageSize, Cache dCache)
	{
		return cube.getResourceBreakdownByUser(userId, categoryId, costId, intervalId, startIndex, pageSize, dCache);
	}

	public String getF_Health(String projectID, String userId, Cache dCache)
	{
		return cube.getF_Health(projectID, userId, dCache);
	}
}
