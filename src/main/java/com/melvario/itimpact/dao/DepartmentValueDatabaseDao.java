/*
 * Lists every department except the one whose id is twelve zeros. Its dependency cleanup clears a
 * department id from every project that references it.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseDepartmentValueDatabaseDao;
import com.melvario.itimpact.data.DepartmentValueSet;

public class DepartmentValueDatabaseDao extends BaseDepartmentValueDatabaseDao 
{

    public DepartmentValueSet getAllDepartments()
    {
        return find( "where C_DepartmentId <> ?", new String [] {"000000000000"} );
    }

    protected void deleteDependencies(String departmentId)
    {
        // The projects stay; only their department reference is set to null.
        getJdbcTemplate().update( "UPDATE T_Project SET C_Department = null WHERE C_Department = ?",
            new Object [] { departmentId } );
    }

}
