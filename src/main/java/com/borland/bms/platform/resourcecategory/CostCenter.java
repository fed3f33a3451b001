package com.borland.bms.platform.resourcecategory;

/**
 * A cost center; its rows in the CUSTOMCAT table have the parentId "CostCenter".
 */
public class CostCenter extends ResourceCategory {

    /**
     * saveCostCenter treats a null value here as a new cost center.
     */
    private String costCenterId;

    public String getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(String costCenterId) {
        this.costCenterId = costCenterId;
    }
}
