/*
 * Returns every Lega custom label row as one set through the inherited findAll, without filtering.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseLegaCustomLabelDatabaseDao;
import com.melvario.itimpact.data.LegaCustomLabelSet;

public class LegaCustomLabelDatabaseDao extends BaseLegaCustomLabelDatabaseDao 
{

    public LegaCustomLabelSet getAllCustomLabels()
    {
        return findAll();
    }


}
