package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseColumnSelectionDatabaseDao;
import com.melvario.itimpact.data.ColumnSelectionSet;

public class ColumnSelectionDatabaseDao extends BaseColumnSelectionDatabaseDao {

    public ColumnSelectionSet findByUserId(String userId) {
        // find all columns for this user ID
        return find("where C_UserId = ?",new String [] {userId} );
    }
    /**
     * Both user and view must match, so one user may hold a different column set per view.
     */
    public ColumnSelectionSet findByUserIdViewId( 
        String userId, String viewId )
    {
        // find all columns for this user ID and view ID
        return find("where C_UserId = ? and C_ViewId = ?", 
            new String [] {userId, viewId} );
    }
    // Finds the global, system wide user options
    public ColumnSelectionSet getAllGlobalColumnSelections()
    {
        // Global selections are marked by the literal value "Yes" in C_Global; any other value is
        // treated as user specific.
        return find( "where C_Global = ?", new String [] {"Yes"} );
    }
}
