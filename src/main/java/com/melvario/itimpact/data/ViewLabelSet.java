package com.melvario.itimpact.data;

/**
 * The ViewLabel objects, held by their id.
 */
public class ViewLabelSet extends MelvarioObjectSet<ViewLabel>
{
	/**
	 * The key is the caller's id, not viewId.
	 */
	public void addViewLabel(String id, ViewLabel object)
	{
		add(id, object);
	}
}
