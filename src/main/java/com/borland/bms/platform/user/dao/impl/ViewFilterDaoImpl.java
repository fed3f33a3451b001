package com.borland.bms.platform.user.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.user.ViewFilter;
import com.borland.bms.platform.user.dao.ViewFilterDao;

import java.util.List;

/**
 * View filters; a global filter has no user id.
 */
public class ViewFilterDaoImpl extends GenericDAOImpl<ViewFilter> implements ViewFilterDao {

    public ViewFilterDaoImpl() {
        super(ViewFilter.class);
    }

    @Override
    public List<ViewFilter> getGlobalViewFilters() {
        // A blank value matches a null or empty user id.
        return findBy("userId", (String) null);
    }

    @Override
    public List<ViewFilter> getViewFilters(String userId) {
        // Only the filters with this user id; the global ones come from getGlobalViewFilters.
        return findBy("userId", userId);
    }
}
