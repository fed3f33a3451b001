/*
 * Lists every group except the one whose id is twelve zeros. Its dependency cleanup clears a group
 * id from projects that reference it.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseGroupValueDatabaseDao;
import com.melvario.itimpact.data.GroupValueSet;

public class GroupValueDatabaseDao extends BaseGroupValueDatabaseDao 
{

    public GroupValueSet getAllGroups()
    {
        return find( "where C_GroupId <> ?", new String [] {"000000000000"});
    }

    protected void deleteDependencies(String groupId)
    {
        // The projects stay; only their group reference is set to null.
        getJdbcTemplate().update( "UPDATE T_Project SET C_Group = null WHERE C_Group = ?",
            new Object [] { groupId } );
    }

}
