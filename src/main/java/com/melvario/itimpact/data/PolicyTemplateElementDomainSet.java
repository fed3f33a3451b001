package com.melvario.itimpact.data;

/**
 * The PolicyTemplateElementDomain objects, held by their id.
 */
public class PolicyTemplateElementDomainSet extends MelvarioObjectSet<PolicyTemplateElementDomain>
{
	/**
	 * Puts the domain under id, replacing any held there already.
	 */
	public void addPolicyTemplateElementDomain(String id, PolicyTemplateElementDomain object)
	{
		add(id, object);
	}
}
