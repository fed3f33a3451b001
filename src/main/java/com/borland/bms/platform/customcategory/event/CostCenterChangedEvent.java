package com.borland.bms.platform.customcategory.event;

/**
 * A cost center was changed; carries its id and name.
 */
public class CostCenterChangedEvent extends CategoryEvent
{

	public CostCenterChangedEvent(String costCenterId, String name)
	{
		// The id becomes the shared categoryId, which getCostCenterId reads back.
		super(costCenterId, name);
	}

	public String getCostCenterId()
	{
		return getCategoryId();
	}
}
