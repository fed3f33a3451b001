package com.borland.bms.platform.user.event;

/**
 * A user's data was changed; carries the data as it is now. It is a UserCreatedEvent too, so
 * listeners must test for it before testing for UserCreatedEvent.
 */
public class UserChangedEvent extends UserCreatedEvent
{

	public UserChangedEvent(String userId, String userName, String firstName, String lastName,
			String departmentId, String managerId, String skillClassId, String skillClassPercentages)
	{
		// Every field passes through unchanged, so getNewUserId here returns the id of the user
		// that changed, not the id of a new one.
		super(userId, userName, firstName, lastName, departmentId, managerId, skillClassId, skillClassPercentages);
	}
}
