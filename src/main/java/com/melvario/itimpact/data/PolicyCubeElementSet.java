package com.melvario.itimpact.data;

/**
 * The PolicyCubeElement objects, held by their id.
 */
public class PolicyCubeElementSet extends MelvarioObjectSet<PolicyCubeElement>
{
	/**
	 * Puts the element under id, replacing any held there already.
	 */
	public void addPolicyCubeElement(String id, PolicyCubeElement object)
	{
		add(id, object);
	}
}
