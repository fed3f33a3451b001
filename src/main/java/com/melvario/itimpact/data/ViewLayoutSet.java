package com.melvario.itimpact.data;

/**
 * The ViewLayout objects, held by their id.
 */
public class ViewLayoutSet extends MelvarioObjectSet<ViewLayout>
{
	/**
	 * Keyed by the given id, which need not match viewId.
	 */
	public void addViewLayout(String id, ViewLayout object)
	{
		add(id, object);
	}
}
