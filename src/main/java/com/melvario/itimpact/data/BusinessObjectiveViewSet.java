package com.melvario.itimpact.data;

/**
 * The BusinessObjectiveView objects, held by their id.
 */
public class BusinessObjectiveViewSet extends MelvarioObjectSet<BusinessObjectiveView>
{
	/**
	 * The id is the key the set holds the view under; it is not taken from the view.
	 */
	public void addBusinessObjectiveView(String id, BusinessObjectiveView object)
	{
		add(id, object);
	}
}
