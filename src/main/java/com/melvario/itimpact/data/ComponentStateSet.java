package com.melvario.itimpact.data;

import com.borland.bms.teamfocus.task.ComponentState;

/**
 * The ComponentState objects, held by their id.
 */
public class ComponentStateSet extends MelvarioObjectSet<ComponentState>
{
	/**
	 * The id is the key the set holds the state under; it is not taken from the state.
	 */
	public void addComponentState(String id, ComponentState object)
	{
		add(id, object);
	}
}
