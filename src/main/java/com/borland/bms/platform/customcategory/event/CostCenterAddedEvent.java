package com.borland.bms.platform.customcategory.event;

/**
 * A cost center was added; carries its id and name.
 */
public class CostCenterAddedEvent extends CategoryEvent
{

	public CostCenterAddedEvent(String costCenterId, String name)
	{
		// The id becomes the shared categoryId, which getCostCenterId reads back.
		super(costCenterId, name);
	}

	public String getCostCenterId()
	{
		return getCategoryId();
	}
}
