/*
 * Declares the operations for budget classes: list them, look one up, save one, and delete one
 * either by id or by object.
 */
package com.borland.bms.platform.customcategory;

import java.util.List;

public interface BudgetClassService {

	public List<BudgetClass> getAllBudgetClasses();

	public BudgetClass getBudgetClass(String id);

	public BudgetClass saveBudgetClass( BudgetClass budgetClass );

	public void deleteBudgetClass(String id);
	
	public void deleteBudgetClass(BudgetClass budgetClass);
}
