package com.melvario.itimpact.data;

/**
 * The LegaViewFilter objects, held by their id.
 */
public class LegaViewFilterSet extends MelvarioObjectSet<LegaViewFilter>
{
	/**
	 * Puts the filter under id, replacing any filter already held there.
	 */
	public void addLegaViewFilter(String id, LegaViewFilter object)
	{
		add(id, object);
	}
}
