package com.borland.bms.platform.customcategory.event;

/**
 * A budget class was added; carries its id and name.
 */
public class BudgetClassAddedEvent extends CategoryEvent
{

	public BudgetClassAddedEvent(String budgetClassId, String name)
	{
		// The id becomes the shared categoryId, which getBudgetClassId reads back.
		super(budgetClassId, name);
	}

	public String getBudgetClassId()
	{
		return getCategoryId();
	}
}
