/*
 * Checks its arguments and hands filter reads, saves and deletes to FilterDao; it records each
 * user's chosen filter per view through ActiveFilterDao. Both DAOs are fetched from
 * PlatformDAOFactory on each call. An ActiveFilter is found by an ActiveFilter.PrimaryKey of user
 * and view and holds only a filterId, which getActiveFilter resolves through getFilter. Blank ids
 * and null objects are rejected with IllegalArgumentException.
 */
package com.borland.bms.platform.filter.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.filter.ActiveFilter;
import com.borland.bms.platform.filter.Filter;
import com.borland.bms.platform.filter.FilterService;
import com.borland.bms.platform.filter.dao.ActiveFilterDao;
import com.borland.bms.platform.filter.dao.FilterDao;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the implementation of the Filter, FilterProperty
 * services.
 */

public class FilterServiceImpl implements FilterService {

    private static Logger logger =
        LoggerFactory.getLogger(FilterServiceImpl.class.getName());


    /**
     * Rejects an id that StringUtil.isBlank reports as blank; a null id is logged as the text
     * "null".
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + ((id == null)? "null": id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    private void checkNull(Object o, String msg) {

        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }


    /**
     * Deletes the active-filter entry for the same user and view before the filter itself, where
     * that entry points to this filter.
     */
    public void deleteFilter(String filterId) {

        checkEmptyString(filterId, "Empty filterId");

        FilterDao dao = PlatformDAOFactory.getFilterDao();
        Filter filter = dao.findById(filterId);

        ActiveFilterDao adao = PlatformDAOFactory.getActiveFilterDao();
        // The active entry is looked up by the loaded filter's user and view. Example: deleting
        // "f1" of user "u" in view "v" removes the entry (u, v) -> "f1" but keeps (u, v) -> "f2".
        ActiveFilter af = adao.findById(
                    new ActiveFilter.PrimaryKey(filter.getUserId(),
                                                filter.getViewId()));

        // Removes the active entry for this user and view only when it points to this filter.
        if (af != null && filterId.equals(af.getFilterId())) {
            adao.delete(af);
        }

        dao.delete(filter);
    }

    public void deleteFilter(Filter filter) {
        checkNull(filter, "Null Filter object");
        FilterDao dao = PlatformDAOFactory.getFilterDao();

        ActiveFilterDao adao = PlatformDAOFactory.getActiveFilterDao();
        ActiveFilter af = adao.findById(
                    new ActiveFilter.PrimaryKey(filter.getUserId(),
                                                filter.getViewId()));

        // Compares from the stored id's side, so an entry whose filterId is null is kept, and a
        // filter whose own id is null never matches.
        if (af != null && af.getFilterId() != null && af.getFilterId().equals(filter.getFilterId())) {
            adao.delete(af);
        }

        dao.delete(filter);
    }


    public List<Filter> getFilters(String userId, String viewId) {

        FilterDao dao = PlatformDAOFactory.getFilterDao();
        // userId and viewId are matched as a pair of property values and passed through unchecked;
        // the interface allows either one to be null.
        return dao.findBy(new String[] {
                                            "userId", "viewId" },
                                            new String[] {
                                                        userId, viewId});
    }

    public Filter getFilter(String filterId) {

        checkEmptyString(filterId, "Empty filterId");

        FilterDao dao = PlatformDAOFactory.getFilterDao();
        return dao.findById(filterId);
    }



    public void deleteFilterProperties(String filterId) {
        // No blank check is made here; FilterDaoImpl returns early on a null or empty id.
        FilterDao dao = PlatformDAOFactory.getFilterDao();
        dao.deleteFilterProperties(filterId);
    }

    public Filter saveFilter(Filter filter) {

        checkNull(filter, "Null Filter object");
        FilterDao dao = PlatformDAOFactory.getFilterDao();
        return dao.makePersistent(filter);
    }


    public String getActiveFilterId(String userId, String viewId) {

        ActiveFilterDao dao = PlatformDAOFactory.getActiveFilterDao();
        ActiveFilter af = dao.findById(
            new ActiveFilter.PrimaryKey(userId, viewId));

        // A missing entry and an entry with a null filterId both give null.
        return (af == null) ? null : af.getFilterId();

    }

    public Filter getActiveFilter(String userId, String viewId) {

        String activeFilterId = getActiveFilterId(userId, viewId);

        if (activeFilterId == null) {
            return null;
        }

        // getFilter rejects an empty or blank stored id with IllegalArgumentException; a null id
        // has already returned above.
        return getFilter(activeFilterId);
    }


    public void setActiveFilterId(String userId, String viewId,
                                    String filterId) {

        ActiveFilterDao dao = PlatformDAOFactory.getActiveFilterDao();
        ActiveFilter af = dao.findById(
            new ActiveFilter.PrimaryKey(userId, viewId));

        // With no entry yet, a new one is built under the same key; otherwise the existing entry's
        // filterId is overwritten, so each user and view pair keeps one entry. Passing a null
        // filterId stores null, after which getActiveFilter returns null.
        if (af == null) {
            af =  new ActiveFilter();
            af.setPrimaryKey(
                new ActiveFilter.PrimaryKey(userId, viewId));
        }

        af.setFilterId(filterId);

        dao.makePersistent(af);
    }

}
