package com.melvario.itimpact.data;

/**
 * The LegaResponse objects, held by their id.
 */
public class LegaResponseSet extends MelvarioObjectSet<LegaResponse>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaResponse(String id, LegaResponse object)
	{
		add(id, object);
	}

	/**
	 * Removes by the key that was given to addLegaResponse, not by the object.
	 */
	public void removeLegaResponse(String id)
	{
		remove(id);
	}
}
