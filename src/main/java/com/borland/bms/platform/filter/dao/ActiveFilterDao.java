package com.borland.bms.platform.filter.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.filter.ActiveFilter;

/**
 * This is the DAO for the ActiveFilter domain object.
 */

public interface ActiveFilterDao extends GenericDAO<ActiveFilter> {

}
