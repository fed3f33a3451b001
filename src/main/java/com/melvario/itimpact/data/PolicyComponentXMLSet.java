package com.melvario.itimpact.data;

/**
 * The PolicyComponentXML objects, held by their id.
 */
public class PolicyComponentXMLSet extends MelvarioObjectSet<PolicyComponentXML>
{
	/**
	 * Puts the component under id, replacing any held there already.
	 */
	public void addPolicyComponentXML(String id, PolicyComponentXML object)
	{
		add(id, object);
	}
}
