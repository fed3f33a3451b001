package com.melvario.itimpact.data;

/**
 * The PolicyConditionElementDomain objects, held by their id.
 */
public class PolicyConditionElementDomainSet extends MelvarioObjectSet<PolicyConditionElementDomain>
{
	/**
	 * Puts the domain under id, replacing any held there already.
	 */
	public void addPolicyConditionElementDomain(String id, PolicyConditionElementDomain object)
	{
		add(id, object);
	}
}
