package com.melvario.itimpact.data;

/**
 * The PolicyTemplateElement objects, held by their id.
 */
public class PolicyTemplateElementSet extends MelvarioObjectSet<PolicyTemplateElement>
{
	/**
	 * Puts the element under id, replacing any held there already.
	 */
	public void addPolicyTemplateElement(String id, PolicyTemplateElement object)
	{
		add(id, object);
	}
}
