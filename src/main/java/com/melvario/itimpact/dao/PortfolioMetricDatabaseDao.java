/*
 * Provides all portfolio metrics in one set through the inherited findAll, with no filter or
 * ordering added here.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BasePortfolioMetricDatabaseDao;
import com.melvario.itimpact.data.PortfolioMetricSet;

/** 
 * PortfolioMetricDatabaseDao extends BasePortfolioMetricDatabaseDao
 */
public class PortfolioMetricDatabaseDao extends BasePortfolioMetricDatabaseDao {
    
	@Override
	public PortfolioMetricSet getAllPortfolioMetrics() {
		return findAll();
	}
}
