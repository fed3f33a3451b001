package com.melvario.itimpact.data;

/**
 * The BusinessFocusView objects, held by their id.
 */
public class BusinessFocusViewSet extends MelvarioObjectSet<BusinessFocusView>
{
	/**
	 * The id is the key the set holds the view under; it is not taken from the view.
	 */
	public void addBusinessFocusView(String id, BusinessFocusView object)
	{
		add(id, object);
	}
}
