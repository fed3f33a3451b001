package com.melvario.itimpact.data;

/**
 * The LegaSummaryType objects, held by their id.
 */
public class LegaSummaryTypeSet extends MelvarioObjectSet<LegaSummaryType>
{
	/**
	 * Puts the object under id; an object already held under that id is replaced.
	 */
	public void addLegaSummaryType(String id, LegaSummaryType object)
	{
		add(id, object);
	}
}
