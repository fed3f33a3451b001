package com.borland.bms.platform.filter.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.filter.ActiveFilter;
import com.borland.bms.platform.filter.dao.ActiveFilterDao;

/**
 * This is the Dao implementation for the ActiveFilter domain object.
 */

public class ActiveFilterDaoImpl extends GenericDAOImpl<ActiveFilter>
        implements ActiveFilterDao {

    /**
     * Passes ActiveFilter as the entity class so the generic finders work on that table, keyed by
     * ActiveFilter.PrimaryKey.
     */
    protected ActiveFilterDaoImpl() {
        super(ActiveFilter.class);
    }


}
