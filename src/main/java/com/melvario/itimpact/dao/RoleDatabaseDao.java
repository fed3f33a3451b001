/*
 * Reads roles and deletes the rows that depend on a role. getAllRoles returns the full role set,
 * while getRoleIdList returns only the role ids. deleteDependencies removes rows that refer to a
 * role id from the workflow, policy, user role relation, form and report tables, through DAOs from
 * DatabaseDaoFactory.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseRoleDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.RoleSet;
import com.melvario.util.commonhelpers.CommonAdminHelper;

import java.util.List;

public class RoleDatabaseDao extends BaseRoleDatabaseDao
{
  public RoleDatabaseDao()
  {
  }
  
  public RoleSet getAllRoles()
  {
    return findAll();
  }

  /**
   * Returns a list of all the roles that are available in the system.
   * @return - list of ids
   */
  public List<String> getRoleIdList()
  {
    // DISTINCT makes each role id appear once in the list, even if several rows share it.
    StringBuilder sb = new StringBuilder("SELECT DISTINCT ");
    sb.append("C_" + CommonAdminHelper.getDBColumnName("RoleId"));
    sb.append(" FROM T_Role ");
    
    // The result comes back as Object and is cast to List<String>, so the extractor must build a
    // list of strings.
    Object listOfIds = getJdbcTemplate().query(sb.toString(),
        new DatabaseDao.ListOfIdsResultSetExtractor());

    return (List<String>)listOfIds;
  }
  
  /**
   * Every DAO receives the same clause and one parameter, the role id, so each delete removes only
   * the rows that refer to that role.
   */
  protected void deleteDependencies(String roleId)
  {
    String[] params = {roleId};
    String whereClause = " WHERE C_RoleId = ? ";
    
    // Delete any dependencies to other objects
    DatabaseDaoFactory.getInstance().getWorkflowProcessRoleValueDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getPolicyCubeElementDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getPolicyConditionElementDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getPolicyComponentXMLDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getUserRoleRelationRoleDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getWorkflowInstructionDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getWorkflowProcessRoleValueDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getLegaFormRoleDao().delete(whereClause, params);
    DatabaseDaoFactory.getInstance().getAlmReportRoleDao().delete(whereClause, params);
  }

}
