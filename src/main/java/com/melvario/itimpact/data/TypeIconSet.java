package com.melvario.itimpact.data;

/**
 * The TypeIcon objects, held by their id.
 */
public class TypeIconSet extends MelvarioObjectSet<TypeIcon>
{
	/**
	 * The id comes from the caller, not from typeId or iconId.
	 */
	public void addTypeIcon(String id, TypeIcon object)
	{
		add(id, object);
	}
}
