package com.melvario.itimpact.data;

/**
 * The PolicyConditionElement objects, held by their id.
 */
public class PolicyConditionElementSet extends MelvarioObjectSet<PolicyConditionElement>
{
	/**
	 * Puts the element under id, replacing any held there already.
	 */
	public void addPolicyConditionElement(String id, PolicyConditionElement object)
	{
		add(id, object);
	}
}
