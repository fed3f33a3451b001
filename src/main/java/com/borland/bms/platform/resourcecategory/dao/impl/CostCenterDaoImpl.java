/*
 * Stores cost centers as rows keyed by a fullId of the form 'CostCenter|' plus a 12-digit id, and
 * hands lookup, listing and by-id deletion to the shared resource category base class. Saving
 * assigns an id only to new records, and deleting a record first removes its dependent column
 * entries.
 */
package com.borland.bms.platform.resourcecategory.dao.impl;

import com.borland.bms.platform.resourcecategory.CostCenter;
import com.borland.bms.platform.resourcecategory.dao.CostCenterDao;

import java.util.List;

public class CostCenterDaoImpl extends ResourceCategoryDaoImpl<CostCenter> implements CostCenterDao {


    private static final String PARENT_ID = "CostCenter";

    public CostCenterDaoImpl() {
        super(CostCenter.class, PARENT_ID, "costCenterId");
    }

    @Override
    public List<CostCenter> getAllCostCenters() {
        return getAllResourceCategories();
    }

    @Override
    public CostCenter getCostCenterById(String costCenterId) {
        return getResourceCategoryById(costCenterId);
    }

    @Override
    public int deleteByCostCenterId(String costCenterId) {
        return deleteResourceCategoryById(costCenterId);
    }

    @Override
    public void deleteCostCenter(CostCenter costCenter) {
        deleteDependencies(costCenter.getFullId());
        super.delete(costCenter);
    }

    @Override
    public CostCenter saveCostCenter(CostCenter costCenter) {
        // A null id marks a new record. The next id, for example '000000000101', gives the fullId
        // 'CostCenter|000000000101'. Existing records keep both of their ids.
        if (costCenter.getCostCenterId() == null) {
            costCenter.setCostCenterId(getNextID());
            costCenter.setFullId(PARENT_ID + "|" + costCenter.getCostCenterId());
        }
        costCenter.setParentId(PARENT_ID);
        makePersistent(costCenter);
        return costCenter;
    }

}
