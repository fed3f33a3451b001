package com.melvario.itimpact.data;

/**
 * The ChangeView objects, held by their id.
 */
public class ChangeViewSet extends MelvarioObjectSet<ChangeView>
{
	/**
	 * The id is the key the set holds the change under; it is not taken from the change.
	 */
	public void addChangeView(String id, ChangeView object)
	{
		add(id, object);
	}
}
