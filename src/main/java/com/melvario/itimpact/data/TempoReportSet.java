package com.melvario.itimpact.data;

/**
 * The TempoReport objects, held by their id.
 */
public class TempoReportSet extends MelvarioObjectSet<TempoReport>
{
	public void addTempoReport(String id, TempoReport object)
	{
		add(id, object);
	}

	/**
	 * Drops the entry from this set only; the row itself goes through TempoReportDbDao.
	 */
	public void removeTempoReport(String id)
	{
		remove(id);
	}
}
