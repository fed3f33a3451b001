/*
 * Service layer for cost centers. It validates arguments and hands the work to the cost center
 * DAO, fetched from the factory on each call. After each write it publishes an added, changed or
 * deleted event to the framework service, and lists come back sorted by name.
 */
package com.borland.bms.platform.resourcecategory.impl;

import com.borland.bms.common.util.StringUtil;
import com.borland.bms.platform.common.PlatformDAOFactory;
import com.borland.bms.platform.customcategory.event.CostCenterAddedEvent;
import com.borland.bms.platform.customcategory.event.CostCenterChangedEvent;
import com.borland.bms.platform.customcategory.event.CostCenterDeletedEvent;
import com.borland.bms.platform.resourcecategory.CostCenter;
import com.borland.bms.platform.resourcecategory.CostCenterService;
import com.borland.bms.platform.resourcecategory.dao.CostCenterDao;
import com.borland.bms.ppm.common.ServiceFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CostCenterServiceImpl implements CostCenterService {


    private static Logger logger = LoggerFactory.getLogger(CostCenterServiceImpl.class.getName());

    /**
     * Orders by name, with null names first, since getName
     * returns null for empty names.
     */
    private static Comparator<CostCenter> comparator = new Comparator<CostCenter>() {
        @Override
        public int compare(CostCenter t1, CostCenter t2) {
            // Natural String order is case-sensitive, so 'Zeta' sorts before 'alpha', and two null
            // names compare equal.
            return Comparator.nullsFirst(Comparator.<String>naturalOrder()).compare(t1.getName(), t2.getName());
        }
    };

    /**
     * Rejects blank ids with an IllegalArgumentException, after logging the message with the
     * offending id or the word 'null'.
     */
    private void checkEmptyString(String id, String msg) {
        if (StringUtil.isBlank(id)) {
            logger.warn(msg + "(id = " + (id == null ? "null" : id) + ")");
            throw new IllegalArgumentException(msg);
        }
    }

    private void checkNull(Object o, String msg) {
        if (o == null) {
            logger.warn("The passed object was null.");
            throw new IllegalArgumentException(msg);
        }
    }

    @Override
    public void deleteCostCenter(String costCenterId) {
        checkEmptyString(costCenterId, "Empty costCenterId");
        CostCenterDao dao = PlatformDAOFactory.getCostCenterDao();
        dao.deleteByCostCenterId(costCenterId);
        // The event id is rebuilt with the prefix, so '000000000101' and 'CostCenter|000000000101'
        // both publish 'CostCenter|000000000101'. It is published only once the DAO delete has
        // returned.
        ServiceFactory.getInstance().getFrameworkService().publish(
                new CostCenterDeletedEvent("CostCenter|" + costCenterId.replace("CostCenter|", "")));
    }

    @Override
    public void deleteCostCenter(CostCenter costCenter) {
        // Checked here because the DAO reads getFullId from the object before deleting it.
        if (costCenter == null) {
            throw new IllegalArgumentException("Illegal value null for argument costCenter");
        }

        CostCenterDao dao = PlatformDAOFactory.getCostCenterDao();
        dao.deleteCostCenter(costCenter);
        ServiceFactory.getInstance().getFrameworkService().publish(new CostCenterDeletedEvent(costCenter.getFullId()));
    }


    @Override
    public List<CostCenter> getAllCostCenters() {
        CostCenterDao dao = PlatformDAOFactory.getCostCenterDao();
        List<CostCenter> list = dao.getAllCostCenters();
        // Sorts the DAO's list in place and returns that same list.
        Collections.sort(list, comparator);
        return list;
    }

    @Override
    public CostCenter getCostCenter(String costCenterId) {
        checkEmptyString(costCenterId, "Empty costCenterId");
        CostCenterDao dao = PlatformDAOFactory.getCostCenterDao();
        return dao.getCostCenterById(costCenterId);
    }

    @Override
    public CostCenter saveCostCenter(CostCenter costCenter) {
        checkNull(costCenter, "Null CostCenter object");
        CostCenterDao dao = PlatformDAOFactory.getCostCenterDao();
        // Must be read before the DAO save, which assigns an id to new records. Read afterwards,
        // every save would publish a changed event.
        boolean isNew = costCenter.getCostCenterId() == null;
        dao.saveCostCenter(costCenter);
        // Both events take the fullId and name as they stand after the save, so a new record
        // reports its generated fullId.
        ServiceFactory.getInstance().getFrameworkService().publish(isNew
                ? new CostCenterAddedEvent(costCenter.getFullId(), costCenter.getName())
                : new CostCenterChangedEvent(costCenter.getFullId(), costCenter.getName()));
        return costCenter;
    }
}
