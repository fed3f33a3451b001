package com.borland.bms.platform.customcategory.event;

import com.borland.bms.framework.event.BMSEvent;

/**
 * Base of the events about one category value (budget class, cost center or skill class): its id
 * and, unless it was deleted, its name.
 */
public abstract class CategoryEvent extends BMSEvent
{

	private final String categoryId;
	private final String name;

	protected CategoryEvent(String categoryId, String name)
	{
		super();
		this.categoryId = categoryId;
		this.name = name;
	}

	/**
	 * Protected and final, so subclasses expose the id only under their own names, such as
	 * getCostCenterId.
	 */
	protected final String getCategoryId()
	{
		return categoryId;
	}

	public String getName()
	{
		return name;
	}
}
