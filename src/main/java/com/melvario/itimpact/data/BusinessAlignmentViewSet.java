package com.melvario.itimpact.data;

/**
 * The BusinessAlignmentView objects, held by their id.
 */
public class BusinessAlignmentViewSet extends MelvarioObjectSet<BusinessAlignmentView>
{
	/**
	 * The set holds the object under the id passed in; that id is not read from the object, so the
	 * caller keeps the two in step.
	 */
	public void addBusinessAlignmentView(String id, BusinessAlignmentView object)
	{
		add(id, object);
	}
}
