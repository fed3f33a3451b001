package com.melvario.itimpact.data;

/**
 * The DAO of T_LocaleData that DaoFactory hands out.
 */
public interface LocaleDataDao extends TableDao<LocaleData, LocaleDataSet>
{
	/**
	 * Returns every row of T_LocaleData as one set.
	 */
	LocaleDataSet getAllLocaleData();
}
