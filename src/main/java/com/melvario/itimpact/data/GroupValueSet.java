package com.melvario.itimpact.data;

/**
 * The GroupValue objects, held by their id.
 */
public class GroupValueSet extends MelvarioObjectSet<GroupValue>
{
	/**
	 * Stores the group under the given id through the inherited add.
	 */
	public void addGroupValue(String id, GroupValue object)
	{
		add(id, object);
	}
}
