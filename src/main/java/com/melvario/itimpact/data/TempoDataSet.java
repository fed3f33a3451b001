package com.melvario.itimpact.data;

/**
 * The TempoData objects, held by their id.
 */
public class TempoDataSet extends MelvarioObjectSet<TempoData>
{
	/**
	 * Stores the entry under the given id; the object is not asked for one.
	 */
	public void addTempoData(String id, TempoData object)
	{
		add(id, object);
	}
}
