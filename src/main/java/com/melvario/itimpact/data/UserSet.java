package com.melvario.itimpact.data;

/**
 * The User objects, held by their id.
 */
public class UserSet extends MelvarioObjectSet<User>
{
	/**
	 * The caller picks the key; userId is not read.
	 */
	public void addUser(String id, User object)
	{
		add(id, object);
	}
}
