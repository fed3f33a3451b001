package com.melvario.itimpact.data;

/**
 * The DAO of T_PolicyConditionElement that DaoFactory hands out.
 */
public interface PolicyConditionElementDao extends TableDao<PolicyConditionElement, PolicyConditionElementSet>
{
	/**
	 * The name mentions only the component, yet roleId is required too.
	 */
	PolicyConditionElementSet findByPolicyComponentId(String roleId, String policyComponentId);
}
