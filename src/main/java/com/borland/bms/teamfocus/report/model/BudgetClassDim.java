package com.borland.bms.teamfocus.report.model;

/**
 * A budget class of the resource report (T_BudgetClassDim), found by its full id.
 */
public class BudgetClassDim {

	/**
	 * No equals or hashCode is defined, so two instances with the same fullId stay distinct in
	 * sets and maps.
	 */
	private Integer budgetClassId;
	private String fullId;
	private String name;

	public Integer getBudgetClassId() {
		return budgetClassId;
	}

	public void setBudgetClassId(Integer budgetClassId) {
		this.budgetClassId = budgetClassId;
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
