package com.melvario.itimpact.data;

/**
 * The UserRoleRelation objects, held by their id.
 */
public class UserRoleRelationSet extends MelvarioObjectSet<UserRoleRelation>
{
	/**
	 * Keyed by the id given, not by the user or role id.
	 */
	public void addUserRoleRelation(String id, UserRoleRelation object)
	{
		add(id, object);
	}
}
