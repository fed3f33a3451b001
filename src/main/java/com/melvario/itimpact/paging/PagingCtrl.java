package com.melvario.itimpact.paging;

import com.melvario.itimpact.data.DatabaseDaoFactory;

/**
 * Page size limits of the views.
 */
public class PagingCtrl
{
	/**
	 * The largest page a user may ask for: the G_MAX_PAGESIZE resource, or 0 (no limit) when it is
	 * not set or the user's roles exempt him from it.
	 */
	public static int getMaxPageSize(String userId)
	{
		// Each call runs the DAO lookup again, since this class keeps no value between calls.
		return DatabaseDaoFactory.getInstance().getProjectMgmtOverviewDatabaseDao().executePageSizeSql(userId);
	}
}
