package com.melvario.itimpact.data;

/**
 * The UserCapacity objects, held by their id.
 */
public class UserCapacitySet extends MelvarioObjectSet<UserCapacity>
{
	/**
	 * Keyed by the id given, not by userId.
	 */
	public void addUserCapacity(String id, UserCapacity object)
	{
		add(id, object);
	}
}
