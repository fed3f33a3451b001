package com.melvario.itimpact.data;

/**
 * The Role objects, held by their id.
 */
public class RoleSet extends MelvarioObjectSet<Role>
{
	/**
	 * The key comes from the caller; nothing here reads the object's roleId.
	 */
	public void addRole(String id, Role object)
	{
		add(id, object);
	}
}
