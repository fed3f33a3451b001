/*
 * Queries saved view filters by user, by user and filter id, or by global scope. It also deletes
 * the rows that belong to one user's filter in seven dependent tables. Lookups and deletes use the
 * inherited find and delete helpers and the DatabaseDaoFactory singleton.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaViewFilterDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaViewFilter;
import com.melvario.itimpact.data.LegaViewFilterSet;

/** 
 * LegaViewFilterDatabaseDao extends BaseLegaViewFilterDatabaseDao
 */
public class LegaViewFilterDatabaseDao extends BaseLegaViewFilterDatabaseDao {
    
	@Override
	public LegaViewFilterSet findByUserId(String user_id) {
	      return this.find("where C_UserId = ?", new String[] {user_id});
	}

	@Override
	public LegaViewFilter findByUserIdFilterId(String user_id, String filter_id) {
		  LegaViewFilterSet s =
				  this.find("where C_UserId = ? and C_ViewFilterId = ?", new String[] {user_id, filter_id});
		  // If the two keys match several rows, the filter returned is the first value that the
		  // set's local map yields. If nothing matches, the method returns null.
		  if ( s.getLocalHashMap().size() > 0 )
			  return s.getLocalHashMap().values().iterator().next();
		  return null;
	}

	@Override
	public LegaViewFilterSet getAllGlobalViewFilters() {
        // Scope is compared with the literal Global, so only filters stored with exactly that
        // value are returned.
        return this.find("where C_Scope = ?", new String[] {"Global"});
  }

	/**
	 * Dependents are keyed by both user id and filter id. The params array lists them in that
	 * order to match the two placeholders.
	 */
	protected void deleteDependencies(String userId, String legaViewFilterId) {
		String[] params = new String[]{userId, legaViewFilterId};
		String whereClause = " WHERE C_UserId = ? AND C_LegaViewFilterId = ?";
		// remove dependent objects first
		DatabaseDaoFactory.getInstance().getLegaViewFilterDepartmentDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaViewFilterGroupDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaViewFilterTypeDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaViewFilterStatusDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaViewFilterProjectDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaViewFilterUserDao().delete(whereClause,params);
		DatabaseDaoFactory.getInstance().getLegaViewFilterCustomCategoryDao().delete(whereClause,params);
	}
}
