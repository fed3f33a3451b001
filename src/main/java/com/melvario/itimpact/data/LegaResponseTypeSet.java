package com.melvario.itimpact.data;

/**
 * The LegaResponseType objects, held by their id.
 */
public class LegaResponseTypeSet extends MelvarioObjectSet<LegaResponseType>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaResponseType(String id, LegaResponseType object)
	{
		add(id, object);
	}
}
