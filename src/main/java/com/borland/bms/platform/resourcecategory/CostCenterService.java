package com.borland.bms.platform.resourcecategory;

import java.util.List;

/**
 * Service for cost centers. Ids may be given either bare or with the "CostCenter|" prefix, because
 * the DAO strips that prefix before looking them up.
 */
public interface CostCenterService {

    /**
     * Get all Costcenter for use in the Resource details page.
     * @return a list of Costcenter for use in edit mode.
     */
    List<CostCenter> getAllCostCenters();

    /**
     * Get an Costcenter by Id.
     * @param costCenterId the the unique ID.
     * @return an Costcenter or null if not found
     */
    CostCenter getCostCenter(String costCenterId);

    /**
     * Saves an Costcenter.
     * @param costCenter the cost center being saved.
     * @return the saved costCenter.
     */
    CostCenter saveCostCenter(CostCenter costCenter);

    /**
     * Delete an costCenter.
     * @param costCenterId Costcenter Id.
     */
    void deleteCostCenter(String costCenterId);

    /**
     * Delete an costCenter.
     * @param costCenter to be Deleted.
     */
    void deleteCostCenter(CostCenter costCenter);
}
