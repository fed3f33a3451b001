package com.melvario.itimpact.data;

/**
 * The UserFormExpiry objects, held by their id.
 */
public class UserFormExpirySet extends MelvarioObjectSet<UserFormExpiry>
{
	/**
	 * The caller's id is the key, not legaFormId.
	 */
	public void addUserFormExpiry(String id, UserFormExpiry object)
	{
		add(id, object);
	}
}
