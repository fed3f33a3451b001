/*
 * Returns every Lega core data row as one set through the inherited findAll, without filtering.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaCoreDataDatabaseDao;
import com.melvario.itimpact.data.LegaCoreDataSet;

public class LegaCoreDataDatabaseDao extends BaseLegaCoreDataDatabaseDao
{

    public LegaCoreDataSet getAllCoreData()
    {
        return findAll();
    }


}
