package com.melvario.itimpact.data;

import java.util.Map;

/**
 * The DAO of T_PolicyCubeElement that DaoFactory hands out.
 */
public interface PolicyCubeElementDao extends TableDao<PolicyCubeElement, PolicyCubeElementSet>
{
	/**
	 * Like the condition-element lookup, this needs both the role id and the component id.
	 */
	PolicyCubeElementSet findByPolicyComponentId(String roleId, String policyComponentId);

	/** The elements of each role and policy component, keyed by role id + policy component id. */
	Map<String, PolicyCubeElementSet> getAllMap();
}
