package com.borland.bms.platform.common.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.common.ResourceFilter;

/**
 * Persistence for resource filters through the generic DAO operations.
 */
public interface ResourceFilterDao extends GenericDAO<ResourceFilter> {

}
