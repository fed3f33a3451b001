/*
 * Returns every policy template group domain as one set through the inherited findAll, with no
 * filter or ordering of its own.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePolicyTemplateGroupDomainDatabaseDao;
import com.melvario.itimpact.data.PolicyTemplateGroupDomainSet;

/** 
 * PolicyTemplateGroupDomainDatabaseDao extends BasePolicyTemplateGroupDomainDatabaseDao
 */
public class PolicyTemplateGroupDomainDatabaseDao extends BasePolicyTemplateGroupDomainDatabaseDao  {

	@Override
	public PolicyTemplateGroupDomainSet getAllPolicyTemplateGroupDomains() {
		return findAll();
	}
}
