package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_ResourceFilter: the resource filters of each user. The lists a filter selects lie in the link
 * tables T_ResourceFilterBudgetClass, ...CostCenter, ...SkillClass, ...Status, ...TaskType and
 * ...Team.
 */
public abstract class BaseResourceFilterDatabaseDao extends LinkedTableDatabaseDao<ResourceFilter, ResourceFilterSet>
	implements ResourceFilterDao
{
	/** Each list's link table and value column, in the order of getLists. */
	private static final String[][] LINKS = {{"ResourceFilterBudgetClass", "BudgetClassId"},
		{"ResourceFilterCostCenter", "CostCenterId"}, {"ResourceFilterSkillClass", "SkillClassId"},
		{"ResourceFilterStatus", "StatusId"}, {"ResourceFilterTaskType", "TaskTypeId"}, {"ResourceFilterTeam", "TeamId"}};

	protected BaseResourceFilterDatabaseDao()
	{
		super(ResourceFilter.class, ResourceFilterSet.class, "ResourceFilter", new String[] {"UserId", "FilterId"},
			"Name", "TaskFilterId", "HideZeros");
	}

	protected void readResult(ResourceFilter filter, ResultSet rs) throws SQLException
	{
		super.readResult(filter, rs);
		String[] ids = {filter.getUserId(), filter.getFilterId()};
		filter.setBudgetClassList(readLinks(LINKS[0][0], LINKS[0][1], ids));
		filter.setCostCenterList(readLinks(LINKS[1][0], LINKS[1][1], ids));
		filter.setSkillClassList(readLinks(LINKS[2][0], LINKS[2][1], ids));
		filter.setResourceStatusList(readLinks(LINKS[3][0], LINKS[3][1], ids));
		filter.setTaskTypeList(readLinks(LINKS[4][0], LINKS[4][1], ids));
		filter.setTeamList(readLinks(LINKS[5][0], LINKS[5][1], ids));
	}

	public int insert(ResourceFilter filter)
	{
		int count = super.insert(filter);
		writeLists(filter);
		return count;
	}

	public int update(ResourceFilter filter)
	{
		int count = super.update(filter);
		writeLists(filter);
		return count;
	}

	private void writeLists(ResourceFilter filter)
	{
		String[] ids = {filter.getUserId(), filter.getFilterId()};
		String[] lists = {filter.getBudgetClassList(), filter.getCostCenterList(), filter.getSkillClassList(),
			filter.getResourceStatusList(), filter.getTaskTypeList(), filter.getTeamList()};
		for (int i = 0; i < LINKS.length; i++)
		{
			writeLinks(LINKS[i][0], LINKS[i][1], ids, lists[i]);
		}
	}
}
