package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyConditionElementDatabaseDao;
import com.melvario.itimpact.data.PolicyConditionElementSet;

/** 
 * PolicyConditionElementDatabaseDao extends BasePolicyConditionElementDatabaseDao
 */
public class PolicyConditionElementDatabaseDao extends BasePolicyConditionElementDatabaseDao {

	/** 
	 * Find all objects based on the field generating the association
	 * @param String
	 * @return PolicyConditionElementSet
	 */
	@Override
	public PolicyConditionElementSet findByPolicyComponentId(String roleId, String policyComponentId) {
		// Both the role and the policy component must match.
		return this.find("where C_RoleId = ? and C_PolicyComponentId = ?", new String[]{roleId, policyComponentId});
	}
}
