package com.melvario.itimpact.data;

/**
 * The BusinessValueGraphView objects, held by their id.
 */
public class BusinessValueGraphViewSet extends MelvarioObjectSet<BusinessValueGraphView>
{
	/**
	 * The id is the key the set holds the view under; it is not taken from the view.
	 */
	public void addBusinessValueGraphView(String id, BusinessValueGraphView object)
	{
		add(id, object);
	}
}
