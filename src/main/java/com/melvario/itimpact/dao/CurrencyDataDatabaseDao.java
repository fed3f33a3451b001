/*
 * Reads all currency data rows and supplies a dependency cleanup that deletes, through the
 * conversion DAO from the shared factory, the conversion rows that refer to a currency id.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseCurrencyDataDatabaseDao;
import com.melvario.itimpact.data.CurrencyDataSet;
import com.melvario.itimpact.data.DatabaseDaoFactory;

public class CurrencyDataDatabaseDao extends BaseCurrencyDataDatabaseDao 
{

    public CurrencyDataSet getAllCurrencyData()
    {
        return findAll();
    }

    protected void deleteDependencies(String currencyId)
    {
        // The id is bound twice because a conversion row can refer to the currency as its source
        // or as its target column.
        String [] params = { currencyId, currencyId };
        String whereClause = " WHERE C_CurrencyId =? or " + 
            " C_ToCurrencyId =?";
        DatabaseDaoFactory.getInstance().getCurrencyConversionDao().delete( whereClause, params );
    }
}
