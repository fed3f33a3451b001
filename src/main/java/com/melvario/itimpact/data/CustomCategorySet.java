package com.melvario.itimpact.data;

/**
 * The CCategory objects, held by their id.
 */
public class CustomCategorySet extends MelvarioObjectSet<CCategory>
{
	/**
	 * The id is the key the set holds the category under; it is not taken from the category.
	 */
	public void addCustomCategory(String id, CCategory object)
	{
		add(id, object);
	}
}
