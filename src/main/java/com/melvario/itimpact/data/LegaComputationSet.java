package com.melvario.itimpact.data;

/**
 * The LegaComputation objects, held by their id.
 */
public class LegaComputationSet extends MelvarioObjectSet<LegaComputation>
{
	/**
	 * Stores the computation under the given id through the inherited add.
	 */
	public void addLegaComputation(String id, LegaComputation object)
	{
		add(id, object);
	}
}
