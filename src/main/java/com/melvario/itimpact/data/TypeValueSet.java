package com.melvario.itimpact.data;

/**
 * The TypeValue objects, held by their id.
 */
public class TypeValueSet extends MelvarioObjectSet<TypeValue>
{
	/**
	 * Stores the type under the caller's id; typeId is not read.
	 */
	public void addTypeValue(String id, TypeValue object)
	{
		add(id, object);
	}
}
