package com.melvario.itimpact.data;

/**
 * The AlmReport objects, held by their id.
 */
public class AlmReportSet extends MelvarioObjectSet<AlmReport>
{
	/**
	 * Stores the report under whatever id the caller passes; the caller chooses the key.
	 */
	public void addAlmReport(String id, AlmReport object)
	{
		add(id, object);
	}
}
