/*
 * Signals that a budget class was deleted; the name passed to the base is always null.
 */
package com.borland.bms.platform.customcategory.event;

/**
 * A budget class was deleted.
 */
public class BudgetClassDeletedEvent extends CategoryEvent
{

	public BudgetClassDeletedEvent(String budgetClassId)
	{
		super(budgetClassId, null);
	}

	public String getBudgetClassId()
	{
		return getCategoryId();
	}
}
