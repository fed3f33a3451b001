/*
 * Loads and saves resource filters together with their six selection lists. Each list is kept by
 * its own DAO from the factory, under the pair user id and filter id. Reading a row fills all six
 * lists after the base columns. Insert and update write the filter row first and then all six
 * lists through writeLists.
 */
package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_ResourceFilter: the resource filters of each user. The lists a filter selects lie in the link
 * tables T_ResourceFilterBudgetClass, ...CostCenter, ...SkillClass, ...Status, ...TaskType and
 * ...Team.
 */
public abstract class BaseResourceFilterDatabaseDao extends BaseTableDatabaseDao<ResourceFilter, ResourceFilterSet>
	implements ResourceFilterDao
{
	protected BaseResourceFilterDatabaseDao()
	{
		super(ResourceFilter.class, ResourceFilterSet.class, "ResourceFilter", new String[] {"UserId", "FilterId"},
			"Name", "TaskFilterId", "HideZeros");
	}

	protected void readResult(ResourceFilter filter, ResultSet rs) throws SQLException
	{
		// This must come first, as it sets the user and filter ids that key the six list lookups
		// below.
		super.readResult(filter, rs);
		String userId = filter.getUserId();
		String filterId = filter.getFilterId();
		BaseDatabaseDaoFactory factory = getDatabaseDaoFactory();
		filter.setBudgetClassList(factory.getResourceFilterBudgetClassDao().readList(userId, filterId));
		filter.setCostCenterList(factory.getResourceFilterCostCenterDao().readList(userId, filterId));
		filter.setSkillClassList(factory.getResourceFilterSkillClassDao().readList(userId, filterId));
		filter.setResourceStatusList(factory.getResourceFilterStatusDao().readList(userId, filterId));
		filter.setTaskTypeList(factory.getResourceFilterTaskTypeDao().readList(userId, filterId));
		filter.setTeamList(factory.getResourceFilterTeamDao().readList(userId, filterId));
	}

	public int insert(ResourceFilter filter)
	{
		// The returned count is that of the filter row only; the list writes add nothing to it.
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

	/**
	 * Used by both insert and update, so both write the same six lists in the same order. Each
	 * list goes under the ids array of user id then filter id, the same pair readResult passes to
	 * readList.
	 */
	private void writeLists(ResourceFilter filter)
	{
		String[] ids = {filter.getUserId(), filter.getFilterId()};
		BaseDatabaseDaoFactory factory = getDatabaseDaoFactory();
		factory.getResourceFilterBudgetClassDao().writeList(ids, filter.getBudgetClassList());
		factory.getResourceFilterCostCenterDao().writeList(ids, filter.getCostCenterList());
		factory.getResourceFilterSkillClassDao().writeList(ids, filter.getSkillClassList());
		factory.getResourceFilterStatusDao().writeList(ids, filter.getResourceStatusList());
		factory.getResourceFilterTaskTypeDao().writeList(ids, filter.getTaskTypeList());
		factory.getResourceFilterTeamDao().writeList(ids, filter.getTeamList());
	}
}
