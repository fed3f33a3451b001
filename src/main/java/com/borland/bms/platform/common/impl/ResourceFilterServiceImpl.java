package com.borland.bms.platform.common.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.common.ResourceFilter;
import com.borland.bms.platform.common.ResourceFilterService;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TableDatabaseDao;

/**
 * Clears the skill classes, cost centers or budget classes that a resource filter selects; they
 * are kept in link tables by the filter's user id and filter id.
 */
public class ResourceFilterServiceImpl implements ResourceFilterService {

    @Override
    public void removeSkillClasses(String id) {
        removeLinks(DatabaseDaoFactory.getInstance().getResourceFilterSkillClassDao(), id);
    }

    @Override
    public void removeCostCenters(String id) {
        removeLinks(DatabaseDaoFactory.getInstance().getResourceFilterCostCenterDao(), id);
    }

    @Override
    public void removeBudgetClasses(String id) {
        removeLinks(DatabaseDaoFactory.getInstance().getResourceFilterBudgetClassDao(), id);
    }

    private static void removeLinks(TableDatabaseDao links, String resourceFilterId) {
        StringUtil.checkEmptyString(resourceFilterId, "Empty resourceFilterId");
        ResourceFilter filter = PlatformDAOFactory.getResourceFilterDao().findById(resourceFilterId);
        // An id with no stored filter deletes nothing, because the user id in the WHERE clause
        // comes from the filter row.
        if (filter != null) {
            // The parameters bind in order: the user id first, then the filter id, matching the
            // two placeholders.
            links.delete(" WHERE C_UserId = ? AND C_FilterId = ? ", new String[] {filter.getUserId(), resourceFilterId});
        }
    }
}
