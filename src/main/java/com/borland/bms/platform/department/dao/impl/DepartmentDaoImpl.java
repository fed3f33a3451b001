package com.borland.bms.platform.department.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.department.DepartmentValue;
import com.borland.bms.platform.department.dao.DepartmentDao;

/**
 * This is the Dao implementation for the Department domain object.
 */

public class DepartmentDaoImpl extends GenericDAOImpl<DepartmentValue>
        implements DepartmentDao {

    /**
     * Passes the entity class to the generic base so its finders and persistence calls work on
     * DepartmentValue.
     */
    protected DepartmentDaoImpl() {
        super(DepartmentValue.class);
    }

}
