package com.melvario.itimpact.data;

/**
 * The DAO of T_PolicyConditionGroupDomain that DaoFactory hands out.
 */
public interface PolicyConditionGroupDomainDao extends TableDao<PolicyConditionGroupDomain, PolicyConditionGroupDomainSet>
{
	/**
	 * Returns every condition group domain of the table as one set.
	 */
	PolicyConditionGroupDomainSet getAllPolicyConditionGroupDomains();
}
