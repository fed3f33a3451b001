package com.melvario.itimpact.data;

/**
 * The UserView objects, held by their id.
 */
public class UserViewSet extends MelvarioObjectSet<UserView>
{
	/**
	 * Stores the view under the caller's id rather than userId.
	 */
	public void addUserView(String id, UserView object)
	{
		add(id, object);
	}
}
