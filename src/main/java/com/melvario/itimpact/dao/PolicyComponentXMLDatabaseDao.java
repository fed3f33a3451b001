package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyComponentXMLDatabaseDao;
import com.melvario.itimpact.data.PolicyComponentXMLSet;

/** 
 * PolicyComponentXMLDatabaseDao extends BasePolicyComponentXMLDatabaseDao
 */
public class PolicyComponentXMLDatabaseDao extends BasePolicyComponentXMLDatabaseDao {
    
  /** 
	 * Find all objects based on the field generating the association
	 * @param String
	 * @return PolicyComponentXMLSet
	 */
  @Override
  public PolicyComponentXMLSet findByRoleId(String roleId) {
	  // Returns every component XML row for the role.
	  return this.find("where C_RoleId = ?", new String[]{roleId});
  }
}
