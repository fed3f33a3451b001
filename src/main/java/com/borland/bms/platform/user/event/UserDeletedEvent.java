/*
 * Event that carries only the id of the removed user, fixed at construction; the base event is
 * built without arguments.
 */
package com.borland.bms.platform.user.event;

import com.borland.bms.framework.event.BMSEvent;

/**
 * A user was removed.
 */
public class UserDeletedEvent extends BMSEvent
{

	private final String deletedUserId;

	public UserDeletedEvent(String deletedUserId)
	{
		super();
		this.deletedUserId = deletedUserId;
	}

	public String getDeletedUserId()
	{
		return deletedUserId;
	}
}
