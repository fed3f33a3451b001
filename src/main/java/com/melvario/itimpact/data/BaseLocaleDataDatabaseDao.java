/*
 * Maps LocaleData rows and LocaleDataSet sets onto the LocaleData table, identified by LocaleId
 * alone.
 */
package com.melvario.itimpact.data;

/**
 * T_LocaleData: the locales.
 */
public abstract class BaseLocaleDataDatabaseDao extends BaseTableDatabaseDao<LocaleData, LocaleDataSet>
	implements LocaleDataDao
{
	protected BaseLocaleDataDatabaseDao()
	{
		super(LocaleData.class, LocaleDataSet.class, "LocaleData", new String[] {"LocaleId"});
	}
}
