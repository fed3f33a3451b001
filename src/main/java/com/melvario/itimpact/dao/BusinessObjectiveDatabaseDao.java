/*
 * Returns every business objective row as one set through the inherited findAll, without
 * filtering.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseBusinessObjectiveDatabaseDao;
import com.melvario.itimpact.data.BusinessObjectiveSet;

public class BusinessObjectiveDatabaseDao extends BaseBusinessObjectiveDatabaseDao 
{

    public BusinessObjectiveSet getAllBusinessObjectives()
    {
        return findAll();
    }

}
