/*
 * Finds the category relations of one project through the inherited find, and deletes the category
 * value rows that match one project id and full id pair.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseProjectCategoryRelationDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.ProjectCategoryRelationSet;

public class ProjectCategoryRelationDatabaseDao extends BaseProjectCategoryRelationDatabaseDao
{
  public ProjectCategoryRelationDatabaseDao()
  {}


  @Override
  public ProjectCategoryRelationSet getProjectCategoryRelationSet(String projectId)
  {
    return find("where C_ProjectId = ?", new String[] { projectId });
  }

  protected void deleteDependencies(String projectId, String fullId)
  {
    String[] params = {projectId, fullId};
    // The values bind in array order, so the project id fills the first placeholder and the full
    // id the second.
    String whereClause = " WHERE C_ProjectId = ? and C_FullId = ?";



    // Delete any dependencies to other objects
    DatabaseDaoFactory.getInstance().getProjectCategoryValueDao().delete(whereClause, params);
  }

}
