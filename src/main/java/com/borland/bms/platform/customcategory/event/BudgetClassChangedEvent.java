package com.borland.bms.platform.customcategory.event;

/**
 * A budget class was changed; carries its id and name.
 */
public class BudgetClassChangedEvent extends CategoryEvent
{

	public BudgetClassChangedEvent(String budgetClassId, String name)
	{
		// The id becomes the shared categoryId, which getBudgetClassId reads back.
		super(budgetClassId, name);
	}

	public String getBudgetClassId()
	{
		return getCategoryId();
	}
}
