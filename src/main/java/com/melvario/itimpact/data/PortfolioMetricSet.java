package com.melvario.itimpact.data;

/**
 * The PortfolioMetric objects, held by their id.
 */
public class PortfolioMetricSet extends MelvarioObjectSet<PortfolioMetric>
{
	/**
	 * Puts the metric under id, replacing any held there already.
	 */
	public void addPortfolioMetric(String id, PortfolioMetric object)
	{
		add(id, object);
	}
}
