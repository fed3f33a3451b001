package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseComponentStateDatabaseDao;
import com.melvario.itimpact.data.ComponentStateSet;

public class ComponentStateDatabaseDao extends BaseComponentStateDatabaseDao {

    /**
     * Returns every component state stored for the given user.
     */
    public ComponentStateSet findByUserId(String userId) {
        // find all component states for this user ID
        return find("where C_UserId = ?",new String [] {userId} );
    }
}
