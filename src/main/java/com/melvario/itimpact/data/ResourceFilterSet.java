package com.melvario.itimpact.data;

/**
 * The ResourceFilter objects, held by their id.
 */
public class ResourceFilterSet extends MelvarioObjectSet<ResourceFilter>
{
	/**
	 * The key is the id given here, not the filterId field.
	 */
	public void addResourceFilter(String id, ResourceFilter object)
	{
		add(id, object);
	}
}
