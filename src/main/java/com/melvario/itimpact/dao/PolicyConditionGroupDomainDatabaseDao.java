/*
 * Returns every policy condition group domain as one set through the inherited findAll, with no
 * filter or ordering of its own.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyConditionGroupDomainDatabaseDao;
import com.melvario.itimpact.data.PolicyConditionGroupDomainSet;

/** 
 * PolicyConditionGroupDomainDatabaseDao extends BasePolicyConditionGroupDomainDatabaseDao
 */
public class PolicyConditionGroupDomainDatabaseDao extends BasePolicyConditionGroupDomainDatabaseDao {

	@Override
	public PolicyConditionGroupDomainSet getAllPolicyConditionGroupDomains() {
		return findAll();
	}
}
