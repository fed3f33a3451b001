package com.melvario.itimpact.data;

/**
 * The DAO of T_PolicyConditionElementDomain that DaoFactory hands out.
 */
public interface PolicyConditionElementDomainDao extends TableDao<PolicyConditionElementDomain, PolicyConditionElementDomainSet>
{
	/**
	 * Returns the element domains of one condition group as a set.
	 */
	PolicyConditionElementDomainSet findByConditionGroupId(String conditionGroupId);
}
