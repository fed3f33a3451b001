/*
 * Binds the generic DAO implementation to ResourceFilter, so its finders and persistence
 * operations work on that entity.
 */
package com.borland.bms.platform.common.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.common.ResourceFilter;
import com.borland.bms.platform.common.dao.ResourceFilterDao;

/**
 * The generic DAO operations on the resource filters.
 */
public class ResourceFilterDaoImpl extends GenericDAOImpl<ResourceFilter> implements ResourceFilterDao {

    public ResourceFilterDaoImpl() {
        // Tells the generic operations which entity class they act on.
        super(ResourceFilter.class);
    }
}
