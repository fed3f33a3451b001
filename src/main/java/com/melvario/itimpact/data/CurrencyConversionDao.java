package com.melvario.itimpact.data;

/**
 * The DAO of T_CurrencyConversion that DaoFactory hands out.
 */
public interface CurrencyConversionDao extends TableDao<CurrencyConversion, CurrencyConversionSet>
{
}
