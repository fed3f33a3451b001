/*
 * Returns every global policy setting row as one set through the inherited findAll, without
 * filtering.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseGlobalPolicySettingDatabaseDao;
import com.melvario.itimpact.data.GlobalPolicySettingSet;

public class GlobalPolicySettingDatabaseDao extends BaseGlobalPolicySettingDatabaseDao 
{

    public GlobalPolicySettingSet getAllGlobalPolicySettings()
    {
        return findAll();
    }

}
