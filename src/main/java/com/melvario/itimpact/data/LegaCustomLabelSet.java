package com.melvario.itimpact.data;

/**
 * The LegaCustomLabel objects, held by their id.
 */
public class LegaCustomLabelSet extends MelvarioObjectSet<LegaCustomLabel>
{
	/**
	 * Stores the label under the given id through the inherited add.
	 */
	public void addLegaCustomLabel(String id, LegaCustomLabel object)
	{
		add(id, object);
	}
}
