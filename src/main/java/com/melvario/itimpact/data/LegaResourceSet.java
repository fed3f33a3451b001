package com.melvario.itimpact.data;

/**
 * The LegaResource objects, held by their id.
 */
public class LegaResourceSet extends MelvarioObjectSet<LegaResource>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaResource(String id, LegaResource object)
	{
		add(id, object);
	}
}
