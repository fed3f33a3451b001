/*
 * Maps CurrencyConversion objects to their table.
 */
package com.melvario.itimpact.data;

/**
 * T_CurrencyConversion: the rate from one currency to another.
 */
public abstract class BaseCurrencyConversionDatabaseDao extends BaseTableDatabaseDao<CurrencyConversion, CurrencyConversionSet>
	implements CurrencyConversionDao
{
	protected BaseCurrencyConversionDatabaseDao()
	{
		// The key has two columns, so each ordered currency pair has one ToCurrencyRate; the
		// reverse direction is a separate key.
		super(CurrencyConversion.class, CurrencyConversionSet.class, "CurrencyConversion", new String[] {"CurrencyId", "ToCurrencyId"},
			"ToCurrencyRate");
	}
}
