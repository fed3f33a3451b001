package com.borland.bms.teamfocus.report.model;

/**
 * A cost center of the resource report (T_CostCenterDim), found by its full id.
 */
public class CostCenterDim {

	/**
	 * No equals or hashCode is defined, so two instances with the same fullId stay distinct in
	 * sets and maps.
	 */
	private Integer costCenterId;
	private String fullId;
	private String name;

	public Integer getCostCenterId() {
		return costCenterId;
	}

	public void setCostCenterId(Integer costCenterId) {
		this.costCenterId = costCenterId;
	}

	public String getFullId() {
		return fullId;
	}

	public void setFullId(String fullId) {
		this.fullId = fullId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
