package com.melvario.itimpact.data;

/**
 * The LegaCoreData objects, held by their id.
 */
public class LegaCoreDataSet extends MelvarioObjectSet<LegaCoreData>
{
	public void addLegaCoreData(String id, LegaCoreData object)
	{
		add(id, object);
	}
}
