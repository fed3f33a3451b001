/*
 * Maps each user's view filters onto their table and keeps seven value lists in step with the
 * filter row. The key is the pair UserId and ViewFilterId, and that pair is what every link DAO
 * receives: as two arguments when reading a list and as a two-element array when writing one. All
 * link DAOs come from the shared factory. Reading fills the row columns through the base class
 * first, then each list; inserting and updating write the row first and then the lists.
 */
package com.melvario.itimpact.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * T_LegaViewFilter: a user's view filters. The projects, departments, groups, types, processes,
 * statuses and users a filter selects lie in the link tables T_LegaViewFilterProject, ...Department,
 * ...Group, ...Type, ...Process, ...Status and ...User, a row per value.
 */
public abstract class BaseLegaViewFilterDatabaseDao extends BaseTableDatabaseDao<LegaViewFilter, LegaViewFilterSet>
	implements LegaViewFilterDao
{
	protected BaseLegaViewFilterDatabaseDao()
	{
		super(LegaViewFilter.class, LegaViewFilterSet.class, "LegaViewFilter", new String[] {"UserId", "ViewFilterId"},
			"Name", "Scope", "IgnoreFilter", "DependantTypeList", "AssociationList", "VTEList", "PCategoryIDList",
			"PCategoryValueList", "MinimumSD", "MaximumSD", "MinimumPCD", "MaximumPCD");
	}

	protected void readResult(LegaViewFilter filter, ResultSet rs) throws SQLException
	{
		// This must precede the list reads, since the user id and filter id come from the columns
		// just read into the filter.
		super.readResult(filter, rs);
		String userId = filter.getUserId();
		String filterId = filter.getViewFilterId();
		BaseDatabaseDaoFactory factory = getDatabaseDaoFactory();
		filter.setProjectList(factory.getLegaViewFilterProjectDao().readList(userId, filterId));
		filter.setDepartmentList(factory.getLegaViewFilterDepartmentDao().readList(userId, filterId));
		filter.setGroupList(factory.getLegaViewFilterGroupDao().readList(userId, filterId));
		filter.setTypeList(factory.getLegaViewFilterTypeDao().readList(userId, filterId));
		filter.setProcessList(factory.getLegaViewFilterProcessDao().readList(userId, filterId));
		filter.setStatusList(factory.getLegaViewFilterStatusDao().readList(userId, filterId));
		filter.setUserList(factory.getLegaViewFilterUserDao().readList(userId, filterId));
	}

	public int insert(LegaViewFilter filter)
	{
		int count = super.insert(filter);
		writeLists(filter);
		return count;
	}

	/**
	 * Updates the row and, when there is one, its lists.
	 */
	public int update(LegaViewFilter filter)
	{
		int count = super.update(filter);
		// A count of zero means no filter row had this key, so no link rows are written for it.
		if (count > 0)
		{
			writeLists(filter);
		}
		return count;
	}

	private void writeLists(LegaViewFilter filter)
	{
		// User id comes first and filter id second, matching the key order given to the
		// constructor and the argument order used with readList.
		String[] ids = {filter.getUserId(), filter.getViewFilterId()};
		BaseDatabaseDaoFactory factory = getDatabaseDaoFactory();
		factory.getLegaViewFilterProjectDao().writeList(ids, filter.getProjectList());
		factory.getLegaViewFilterDepartmentDao().writeList(ids, filter.getDepartmentList());
		factory.getLegaViewFilterGroupDao().writeList(ids, filter.getGroupList());
		factory.getLegaViewFilterTypeDao().writeList(ids, filter.getTypeList());
		factory.getLegaViewFilterProcessDao().writeList(ids, filter.getProcessList());
		factory.getLegaViewFilterStatusDao().writeList(ids, filter.getStatusList());
		factory.getLegaViewFilterUserDao().writeList(ids, filter.getUserList());
	}
}
