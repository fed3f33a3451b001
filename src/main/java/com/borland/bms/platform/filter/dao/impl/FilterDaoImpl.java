/*
 * Adds a bulk delete to the generic Filter DAO: it removes all properties of one filter through
 * the named query deleteFilterProperties.
 */
package com.borland.bms.platform.filter.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.filter.Filter;
import com.borland.bms.platform.filter.dao.FilterDao;

/**
 * This is the Dao implementation for the Filter domain object.
 */

public class FilterDaoImpl extends GenericDAOImpl<Filter>
        implements FilterDao {

    protected FilterDaoImpl() {
        super(Filter.class);
    }

    public void deleteFilterProperties(String filterId) {

        // A null or empty id returns before any session is used, so callers may pass ids through
        // unchecked.
        if ((filterId == null) || ("".equals(filterId))) {
            return;
        }

        int count = getSession(false)
                    .getNamedQuery("deleteFilterProperties")
                        .setString("filterId", filterId)
                            .executeUpdate();


        // executeUpdate returns the number of rows removed, and that count is logged through the
        // logger inherited from the base DAO.
        logger.debug(count + " records deleted from FilterProperty");
    }



}
