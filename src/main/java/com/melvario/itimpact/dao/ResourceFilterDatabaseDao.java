/*
 * Finds the resource filters saved by one user, and deletes the rows that depend on one filter. A
 * filter is identified by its user id and filter id together.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseResourceFilterDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ResourceFilterSet;

public class ResourceFilterDatabaseDao extends BaseResourceFilterDatabaseDao
{
  public ResourceFilterDatabaseDao()
  {
  }
  
  @Override
  public ResourceFilterSet findByUserId(String userId)
  {
    return find("where C_UserId = ?", new String[] { userId });
  }
  
  /**
   * Clears five dependent tables: budget class, cost center, skill class, status and task type.
   * Each delete uses the same clause and the same parameters, with the user id bound first and the
   * filter id second.
   */
  protected void deleteDependencies(String userId, String filterId)
  {
    String[] params = {userId, filterId};
    String whereClause = " WHERE C_UserId = ? AND C_FilterId = ? ";
    
    
    // Delete any dependencies to other objects
    DatabaseDaoFactory.getInstance().getResourceFilterBudgetClassDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getResourceFilterCostCenterDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getResourceFilterSkillClassDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getResourceFilterStatusDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getResourceFilterTaskTypeDao().delete(whereClause, params);
  }
}
