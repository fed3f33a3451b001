/*
 * Maps CurrencyData objects to their table.
 */
package com.melvario.itimpact.data;

/**
 * T_CurrencyData: the currencies.
 */
public abstract class BaseCurrencyDataDatabaseDao extends BaseTableDatabaseDao<CurrencyData, CurrencyDataSet>
	implements CurrencyDataDao
{
	protected BaseCurrencyDataDatabaseDao()
	{
		// Only the key column CurrencyId is passed, and no value columns follow it.
		super(CurrencyData.class, CurrencyDataSet.class, "CurrencyData", new String[] {"CurrencyId"});
	}
}
