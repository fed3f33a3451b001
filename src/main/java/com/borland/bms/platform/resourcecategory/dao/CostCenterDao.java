package com.borland.bms.platform.resourcecategory.dao;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.platform.resourcecategory.CostCenter;

import java.util.List;

/**
 * DAO for the rows of the shared category table whose fullId starts with "CostCenter|".
 */
public interface CostCenterDao extends GenericDAO<CostCenter> {

    /**
     * Get all the costCenters.
     * @return List of costCenters.
     */
    List<CostCenter> getAllCostCenters();

    /**
     * Get an costCenter by id.
     * @param costCenterId unique id.
     * @return costCenter or null if not found.
     */
    CostCenter getCostCenterById(String costCenterId);

    /**
     * Deletes a costCenter by id.
     * @param costCenterId unique id for the costCenter
     * @return count of deleted entries
     */
    int deleteByCostCenterId(String costCenterId);

    /**
     * Deletes a costCenter.
     * @param costCenter to be Deleted.
     */
    void deleteCostCenter(CostCenter costCenter);

    /**
     * Saves an costCenter.
     * @param costCenter the costCenter being saved.
     * @return the saved costCenter.
     */
    CostCenter saveCostCenter(CostCenter costCenter);
}
