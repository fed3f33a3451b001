package com.borland.bms.platform.customcategory;

import com.borland.bms.platform.resourcecategory.ResourceCategory;

/**
 * A budget class; its rows in the CUSTOMCAT table have the parentId "BudgetClass".
 */
public class BudgetClass extends ResourceCategory {

	/**
	 * The id part of the fullId "BudgetClass|" + budgetClassId, set by the DAO on first save.
	 */
	private String budgetClassId;

	public String getBudgetClassId() {
		return budgetClassId;
	}

	public void setBudgetClassId(String budgetClassId) {
		this.budgetClassId = budgetClassId;
	}
}
