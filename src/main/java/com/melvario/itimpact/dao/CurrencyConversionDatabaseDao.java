/*
 * Returns every stored currency conversion row as one set through the inherited findAll, without
 * filtering.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseCurrencyConversionDatabaseDao;
import com.melvario.itimpact.data.CurrencyConversionSet;

public class CurrencyConversionDatabaseDao extends BaseCurrencyConversionDatabaseDao 
{

    public CurrencyConversionSet getAllCurrencyConversions()
    {
        return findAll();
    }

}
