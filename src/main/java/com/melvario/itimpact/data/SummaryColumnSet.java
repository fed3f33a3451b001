package com.melvario.itimpact.data;

/**
 * The SummaryColumn objects, held by their id.
 */
public class SummaryColumnSet extends MelvarioObjectSet<SummaryColumn>
{
	/**
	 * The key comes from the caller; SummaryColumn has no id property of its own.
	 */
	public void addSummaryColumn(String id, SummaryColumn object)
	{
		add(id, object);
	}
}
