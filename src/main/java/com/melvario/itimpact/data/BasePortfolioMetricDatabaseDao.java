package com.melvario.itimpact.data;

/**
 * T_PortfolioMetric: the columns of the portfolio metrics, with their mode.
 */
public abstract class BasePortfolioMetricDatabaseDao extends BaseTableDatabaseDao<PortfolioMetric, PortfolioMetricSet>
	implements PortfolioMetricDao
{
	/**
	 * ColumnId is the only id, so it also keys the Sets that find returns.
	 */
	protected BasePortfolioMetricDatabaseDao()
	{
		super(PortfolioMetric.class, PortfolioMetricSet.class, "PortfolioMetric", new String[] {"ColumnId"},
			"Mode");
	}
}
