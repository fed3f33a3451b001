package com.borland.bms.platform.filter.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.filter.Filter;

/**
 * This is the Dao for the filter domain object.
 */

public interface FilterDao extends GenericDAO<Filter> {

    /**
     * This method removes all of the filter properties
     * associated with this filter.
     *
     * @param filterId the filterId of the filter whose properties are removed.
     */
    public void deleteFilterProperties(String filterId);

}
