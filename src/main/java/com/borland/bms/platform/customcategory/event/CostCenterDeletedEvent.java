/*
 * Signals that a cost center was deleted; the name passed to the base is always null.
 */
package com.borland.bms.platform.customcategory.event;

/**
 * A cost center was deleted.
 */
public class CostCenterDeletedEvent extends CategoryEvent
{

	public CostCenterDeletedEvent(String costCenterId)
	{
		super(costCenterId, null);
	}

	public String getCostCenterId()
	{
		return getCategoryId();
	}
}
