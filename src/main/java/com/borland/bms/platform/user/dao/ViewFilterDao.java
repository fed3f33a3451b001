package com.borland.bms.platform.user.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.user.ViewFilter;

import java.util.List;

/**
 * Persistence of view filters.
 */
public interface ViewFilterDao extends GenericDAO<ViewFilter> {

    /**
     * @return the filters that belong to no user
     */
    List<ViewFilter> getGlobalViewFilters();

    /**
     * @return the filters the user defined
     */
    List<ViewFilter> getViewFilters(String userId);
}
