package com.melvario.itimpact.data;

/**
 * The LegaCustomResponse objects, held by their id.
 */
public class LegaCustomResponseSet extends MelvarioObjectSet<LegaCustomResponse>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaCustomResponse(String id, LegaCustomResponse object)
	{
		add(id, object);
	}
}
