package com.borland.bms.platform.user.event;

import com.borland.bms.framework.event.BMSEvent;

/**
 * The capacities (schedule and labor rates) of a user were changed. The user whose capacities
 * changed is the resource user; getUserId is the user who made the change.
 */
public class UserCapacityChangedEvent extends BMSEvent
{

	/**
	 * The user whose capacities changed, set once at construction.
	 */
	private final String resourceUserId;

	public UserCapacityChangedEvent(String resourceUserId)
	{
		super();
		this.resourceUserId = resourceUserId;
	}

	public String getResourceUserId()
	{
		return resourceUserId;
	}
}
