package com.melvario.itimpact.data;

/**
 * The LegaIcon objects, held by their id.
 */
public class LegaIconSet extends MelvarioObjectSet<LegaIcon>
{
	/**
	 * The key is taken as given, not read from the object.
	 */
	public void addLegaIcon(String id, LegaIcon object)
	{
		add(id, object);
	}
}
