package com.melvario.itimpact.data;

/**
 * The PolicyConditionGroupDomain objects, held by their id.
 */
public class PolicyConditionGroupDomainSet extends MelvarioObjectSet<PolicyConditionGroupDomain>
{
	/**
	 * Puts the domain under id, replacing any held there already.
	 */
	public void addPolicyConditionGroupDomain(String id, PolicyConditionGroupDomain object)
	{
		add(id, object);
	}
}
