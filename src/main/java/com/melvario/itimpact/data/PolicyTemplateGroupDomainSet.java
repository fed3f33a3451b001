package com.melvario.itimpact.data;

/**
 * The PolicyTemplateGroupDomain objects, held by their id.
 */
public class PolicyTemplateGroupDomainSet extends MelvarioObjectSet<PolicyTemplateGroupDomain>
{
	/**
	 * Puts the domain under id, replacing any held there already.
	 */
	public void addPolicyTemplateGroupDomain(String id, PolicyTemplateGroupDomain object)
	{
		add(id, object);
	}
}
