package com.melvario.itimpact.data;

/**
 * The MyProjectView objects, held by their id.
 */
public class MyProjectViewSet extends MelvarioObjectSet<MyProjectView>
{
	/**
	 * Puts the view under id, replacing any view already held there.
	 */
	public void addMyProjectView(String id, MyProjectView object)
	{
		add(id, object);
	}
}
