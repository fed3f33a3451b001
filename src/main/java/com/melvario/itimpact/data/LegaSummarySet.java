package com.melvario.itimpact.data;

/**
 * The LegaSummary objects, held by their id.
 */
public class LegaSummarySet extends MelvarioObjectSet<LegaSummary>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaSummary(String id, LegaSummary object)
	{
		add(id, object);
	}
}
