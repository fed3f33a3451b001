package com.melvario.itimpact.data;

/**
 * The DAO of T_PortfolioMetric that DaoFactory hands out.
 */
public interface PortfolioMetricDao extends TableDao<PortfolioMetric, PortfolioMetricSet>
{
	/**
	 * Returns every portfolio metric of the table as one set.
	 */
	PortfolioMetricSet getAllPortfolioMetrics();
}
