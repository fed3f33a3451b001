package com.melvario.itimpact.data;

/**
 * The DAO of T_CurrencyData that DaoFactory hands out.
 */
public interface CurrencyDataDao extends TableDao<CurrencyData, CurrencyDataSet>
{
}
